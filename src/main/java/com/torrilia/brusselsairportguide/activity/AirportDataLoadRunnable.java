/*
 * Fetches airport details through the database's DAO and stores them in activity.detailsStore,
 * which AirportSelectRunnable and AirportSetupRunnable then search.
 */
package com.torrilia.brusselsairportguide.activity;

import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

class AirportDataLoadRunnable implements Runnable {
	final AirportActivity activity;
	final AirportDetailsDB db;

	AirportDataLoadRunnable(AirportActivity activity, AirportDetailsDB db) {
		this.activity = activity;
		this.db = db;
	}

	@Override
	public void run() {
		activity.detailsStore = db.getAirportDao().getAirportDetails();
	}
}
