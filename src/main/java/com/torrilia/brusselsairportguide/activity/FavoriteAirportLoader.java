/*
 * Runs on the background executor started in FavoriteActivity.onCreate, reads the stored airport
 * details through the DAO and publishes them in the activity's volatile detailsStore field.
 */
package com.torrilia.brusselsairportguide.activity;

import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

class FavoriteAirportLoader implements Runnable {
    final FavoriteActivity activity;
    final AirportDetailsDB db;

    FavoriteAirportLoader(FavoriteActivity activity, AirportDetailsDB db) {
        this.activity = activity;
        this.db = db;
    }

    @Override
    public void run() {
        activity.detailsStore = db.getAirportDao().getAirportDetails();
    }
}
