package com.torrilia.brusselsairportguide.activity;

import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

/**
 * Loads all rows from the airport DAO into AirportMapActivity.detailsStore, which the marker and
 * open lookups search.
 */
class AirportMapDataLoadRunnable implements Runnable {
	final AirportMapActivity activity;
	final AirportDetailsDB db;

	AirportMapDataLoadRunnable(AirportMapActivity activity, AirportDetailsDB db) {
		this.activity = activity;
		this.db = db;
	}

	@Override
	public void run() {
		activity.detailsStore = db.getAirportDao().getAirportDetails();
	}
}
