/*
 * Turns an airport marker tap into a delayed lookup by showing the progress bar and scheduling
 * MarkerSelectRunnable 2000 ms later.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class AirportMapMarkerClickListener implements GoogleMap.OnMarkerClickListener {
	final AirportMapActivity activity;

	AirportMapMarkerClickListener(AirportMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Taps are ignored while a sheet is shown or when the marker has no title, because the
		// lookup matches on the title.
		if (!activity.sheetShown && marker != null && marker.getTitle() != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new MarkerSelectRunnable(this, marker), 2000);
		}
		// Returning true consumes the event, even for ignored taps.
		return true;
	}
}
