/*
 * Runs after the click delay and searches the wifi map's detailsStore for the first airport whose
 * ICAO equals the spot name. It hides the progress bar, then either opens AirportActivity for that
 * airport or shows a not-available toast.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;

import java.util.ArrayList;
import java.util.List;

class AirportOpenRunnable implements Runnable {
	final AirportOpenClickListener owner;

	AirportOpenRunnable(AirportOpenClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<Airport> selectedAirports = new ArrayList<>();
		for (Airport airport : owner.activity.detailsStore.getAirports()) {
			if (airport.getIcao().equals(owner.spot.getName())) {
				selectedAirports.add(airport);
				// Because of this break, the list holds at most one airport and serves only as a
				// found flag.
				break;
			}
		}
		owner.activity.progressBar.setVisibility(View.GONE);
		if (!selectedAirports.isEmpty()) {
			// The airport is passed as extra_data, with intentExtra set to false.
			owner.activity.startActivity(new Intent(owner.activity, AirportActivity.class).putExtra("extra_data", selectedAirports.get(0)).putExtra("intentExtra", false));
		} else {
			Toast.makeText(owner.activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
