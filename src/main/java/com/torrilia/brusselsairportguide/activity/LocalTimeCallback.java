/*
 * Receives the local-time result started by AirportSetupRunnable. It hides the activity's progress
 * bar, reveals timeText and fills it.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.localtime.TimeCallback;

class LocalTimeCallback implements TimeCallback {
	final AirportSetupRunnable owner;

	LocalTimeCallback(AirportSetupRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeFetched(String time) {
		owner.activity.progressBar.setVisibility(View.INVISIBLE);
		owner.activity.timeText.setVisibility(View.VISIBLE);
		// An empty string counts as a failed fetch, so timeText shows the error message instead of
		// the local-time label.
		if (time.length() > 0) {
			owner.activity.timeText.setText(owner.activity.getString(R.string.local_time) + " " + time);
		} else {
			owner.activity.timeText.setText(owner.activity.getString(R.string.error_getting_time));
		}
	}
}
