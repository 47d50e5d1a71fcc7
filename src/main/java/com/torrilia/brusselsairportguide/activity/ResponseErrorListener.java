package com.torrilia.brusselsairportguide.activity;

import android.util.Log;

/**
 * Only logs the error; the weather display is left unchanged.
 */
class ResponseErrorListener implements b.b.a.s.a_2 {
	final AirportActivity activity;

	ResponseErrorListener(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(b.b.a.x error) {
		Log.i("Yeah Failure", "" + error);
	}
}
