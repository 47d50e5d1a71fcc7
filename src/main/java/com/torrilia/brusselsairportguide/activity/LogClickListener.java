/*
 * On each click, only writes an info entry tagged navigation to the log and changes no activity
 * state.
 */
package com.torrilia.brusselsairportguide.activity;

import android.util.Log;
import android.view.View;

class LogClickListener implements View.OnClickListener {
	final AirportActivity activity;

	LogClickListener(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Log.i("navigation", "clicked");
	}
}
