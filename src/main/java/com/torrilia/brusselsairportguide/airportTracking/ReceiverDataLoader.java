/*
 * Runs on the receiver's executor thread and stores the airport details read through the
 * database's DAO in the receiver's airports field, replacing any earlier value.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

class ReceiverDataLoader implements Runnable {
    final AirportDetailsDB db;
    final GeofenceReceiver receiver;
    ReceiverDataLoader(GeofenceReceiver receiver,AirportDetailsDB db) {
        this.receiver = receiver;
        this.db = db;
    }

    @Override
    public void run() {
        receiver.airports = db.getAirportDao().getAirportDetails();
    }
}
