/*
 * Handles a tap on a wifi spot's airport row. It first tints the row and its text as pressed. It
 * then checks whether the spot's name equals any ICAO code in airportData. If it does,
 * AirportOpenRunnable is scheduled after 2000 ms; if not, the progress bar is hidden again and a
 * not-available toast appears.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.model.WifiSpot;

class AirportOpenClickListener implements View.OnClickListener {
	final WifiMapActivity activity;
	final TextView textView;
	final View view;
	final WifiSpot spot;

	AirportOpenClickListener(WifiMapActivity activity, TextView textView, View view, WifiSpot spot) {
		this.activity = activity;
		this.textView = textView;
		this.view = view;
		this.spot = spot;
	}

	@Override
	public void onClick(View clickedView) {
		activity.progressBar.setVisibility(View.VISIBLE);
		textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPressed));
		view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPressed));
		boolean isAvailable = false;
		// The loop does not stop at the first match, so any entry whose ICAO equals the spot name
		// sets the flag.
		for (AirportData.AirportEntry entry : activity.airportData.getAirports()) {
			if (entry.getIcao().equals(spot.getName())) {
				isAvailable = true;
			}
		}
		if (isAvailable) {
			new Handler().postDelayed(new AirportOpenRunnable(this), 2000);
		} else {
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
