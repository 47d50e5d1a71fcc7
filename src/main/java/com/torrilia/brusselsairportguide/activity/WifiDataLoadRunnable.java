package com.torrilia.brusselsairportguide.activity;

import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

/**
 * Loads every stored row from the airport DAO into the wifi map activity's detailsStore field.
 */
class WifiDataLoadRunnable implements Runnable {
	final WifiMapActivity activity;
	final AirportDetailsDB db;

	WifiDataLoadRunnable(WifiMapActivity activity, AirportDetailsDB db) {
		this.activity = activity;
		this.db = db;
	}

	@Override
	public void run() {
		activity.detailsStore = db.getAirportDao().getAirportDetails();
	}
}
