package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows details for the airport whose name equals the clicked marker's title.
 */
class MarkerSelectRunnable implements Runnable {
	final AirportMapMarkerClickListener owner;
	final Marker marker;

	MarkerSelectRunnable(AirportMapMarkerClickListener owner, Marker marker) {
		this.owner = owner;
		this.marker = marker;
	}

	@Override
	public void run() {
		List<Airport> selectedAirports = new ArrayList<>();
		// Stops at the first match; detailsStore must be non-null by the time this runs.
		for (Airport airportDetails : owner.activity.detailsStore.getAirports()) {
			if (airportDetails.getName().equals(marker.getTitle())) {
				selectedAirports.add(airportDetails);
				break;
			}
		}
		owner.activity.progressBar.setVisibility(View.GONE);
		if (!selectedAirports.isEmpty()) {
			Airport airportDetails = selectedAirports.get(0);
			// A null entry falls through to the same not-available toast as no match.
			if (airportDetails != null) {
				owner.activity.showAirportDetails(airportDetails);
				return;
			}
		}

		owner.activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(owner.activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
	}
}
