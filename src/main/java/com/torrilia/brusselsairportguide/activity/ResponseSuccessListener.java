package com.torrilia.brusselsairportguide.activity;

import android.util.Log;

import com.torrilia.brusselsairportguide.weather.model.Weather;

/**
 * Hands the parsed Weather to the activity for display, then logs it.
 */
class ResponseSuccessListener implements b.b.a.s.b_2<Weather> {
	final AirportActivity activity;

	ResponseSuccessListener(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Weather weather) {
		activity.showWeather(weather);
		Log.i("Yeah Success", "" + weather);
	}
}
