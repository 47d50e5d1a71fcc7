/*
 * Handles Volley request failures by logging the error's string form at info level; nothing is
 * shown to the user.
 */
package com.torrilia.brusselsairportguide.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResponseErrorListener implements Response.ErrorListener {
	final AirportActivity activity;

	ResponseErrorListener(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.i("Yeah Failure", "" + error);
	}
}
