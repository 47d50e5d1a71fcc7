/*
 * Runs a deferred selection for AirportActivity. It writes the match into the shared
 * activity.airport field before the loading bar hides and showAirport reads that field.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;

/**
 * Finds the airport matching the entry's ICAO, hides the loading bar and shows that airport.
 */
class AirportSelectRunnable implements Runnable {
	final AirportActivity activity;
	final AirportData.AirportEntry entry;

	AirportSelectRunnable(AirportActivity activity, AirportData.AirportEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void run() {
		// If no ICAO matches, activity.airport keeps its previous value, and showAirport still
		// runs with whatever it held before.
		for (Airport airport : activity.detailsStore.getAirports()) {
			if (airport.getIcao().equals(entry.getIcao())) {
				activity.airport = airport;
				break;
			}
		}
		activity.loadingBar.setVisibility(View.GONE);
		activity.showAirport(activity.airport);
	}
}
