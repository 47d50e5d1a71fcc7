/*
 * Receives a parsed Weather object from a Volley request, hands it to AirportActivity.showWeather
 * for display, and then logs its string form.
 */
package com.torrilia.brusselsairportguide.activity;

import android.util.Log;

import com.android.volley.Response;

import com.torrilia.brusselsairportguide.weather.model.Weather;

class ResponseSuccessListener implements Response.Listener<Weather> {
	final AirportActivity activity;

	ResponseSuccessListener(AirportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Weather weather) {
		activity.showWeather(weather);
		Log.i("Yeah Success", "" + weather);
	}
}
