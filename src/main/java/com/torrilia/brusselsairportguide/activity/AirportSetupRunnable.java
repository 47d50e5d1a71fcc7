/*
 * Finds the BRU row in AirportActivity's detailsStore and fans out from it. Weather is requested
 * twice, through requestWeather with the string coordinates and through weatherService with parsed
 * doubles. The elevation is shown in meters, and an asynchronous local-time fetch is started whose
 * result LocalTimeCallback displays. Without a usable airport, only an error toast is shown.
 */
package com.torrilia.brusselsairportguide.activity;

import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.localtime.LocalTimeFetchTask;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Picks the airport whose IATA field equals "BRU" from detailsStore, then starts its flight,
 * weather, altitude and local time work.
 */
class AirportSetupRunnable implements Runnable {
	final AirportActivity activity;

	AirportSetupRunnable(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (Airport airport : activity.detailsStore.getAirports()) {
			if (airport.getIata().equals("BRU")) {
				activity.airport = airport;
				break;
			}
		}
		// If no row has IATA BRU, activity.airport keeps what it held before, so an earlier
		// non-null value still passes this check.
		if (activity.airport != null) {
			activity.requestWeather(activity.airport.getLatitude(), activity.airport.getLongitude());
			activity.weatherService.queryByLatLon(activity, Double.parseDouble(activity.airport.getLatitude()), Double.parseDouble(activity.airport.getLongitude()), activity);
			// elevation is stored in feet
			Double altitude = Double.parseDouble(activity.airport.getAltitude()) * 0.3048;
			// The value is rounded half-up to two decimals through BigDecimal built from the
			// double's string form; for example, 184 ft times 0.3048 is about 56.0832 and is shown
			// as 56.08m.
			BigDecimal bd = new BigDecimal(altitude.toString()).setScale(2, RoundingMode.HALF_UP);
			altitude = bd.doubleValue();
			activity.altitudeText.setText(altitude + "m");
			// The base URL comes from the brusselsairportguide.localtime_url system property,
			// falling back to a built-in default, and the IATA code is appended after /airport/.
			String url = System.getProperty("brusselsairportguide.localtime_url", "http://webport.com") + "/airport/" + activity.airport.getIata();
			LocalTimeFetchTask fetchTask = new LocalTimeFetchTask(new LocalTimeCallback(this));
			fetchTask.execute(url);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
		}
	}
}
