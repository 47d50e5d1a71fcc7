/*
 * Empties AirportActivity's search field whenever the attached view is tapped, by setting its text
 * to an empty string.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final AirportActivity activity;

	ClearTextClickListener(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchEditText.setText("");
	}
}
