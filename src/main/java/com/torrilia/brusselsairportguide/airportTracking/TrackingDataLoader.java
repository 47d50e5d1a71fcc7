/*
 * Runs on the executor started in TrackingService.onCreate and stores the DAO's airport details in
 * the service's volatile airports field, which the nearby-airport checks read.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

class TrackingDataLoader implements Runnable {
    final AirportDetailsDB db;
    final TrackingService service;
    TrackingDataLoader(TrackingService service, AirportDetailsDB db) {
        this.service = service;
        this.db = db;

    }

    @Override
    public void run() {
        service.airports = db.getAirportDao().getAirportDetails();
    }
}
