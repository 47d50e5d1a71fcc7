/*
 * Runs as a deferred step for AirportCheckClickListener. It scans the owner activity's details
 * store for the full record that shares the checked airport's ICAO code and hides the progress
 * bar. Then it either opens AirportActivity with that record or shows a not-available toast.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens AirportActivity for the airport in the details store whose ICAO matches the checked
 * airport's.
 */
class CheckedAirportOpenRunnable implements Runnable {
	final AirportCheckClickListener owner;

	CheckedAirportOpenRunnable(AirportCheckClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// At most one element is ever added, because the loop breaks on the first hit; the list
		// only records whether a match was found.
		List<Airport> selectedAirports = new ArrayList<>();
		for (Airport airport : owner.activity.detailsStore.getAirports()) {
			// The first match wins; with none, the progress bar is still hidden and a toast is
			// shown.
			if (airport.getIcao().equals(owner.airport.getIcao())) {
				selectedAirports.add(airport);
				break;
			}
		}
		// Hidden before the branch, so the spinner goes away on both the success path and the
		// toast path.
		owner.activity.progressBar.setVisibility(View.GONE);
		if (!selectedAirports.isEmpty()) {
			// Uses the same extra keys as AirportOpenRunnable: a Serializable Airport, with
			// intentExtra set to false.
			owner.activity.startActivity(new Intent(owner.activity, AirportActivity.class).putExtra("extra_data", selectedAirports.get(0)).putExtra("intentExtra", false));
		} else {
			Toast.makeText(owner.activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
