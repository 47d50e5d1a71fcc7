/*
 * Background task for a geofence entry: it reads the stored airport details into the service's
 * airports field and picks the first airport whose IATA code equals the geofence's airport id. It
 * then records that code as notified with the current time and posts the welcome notification. A
 * null result or no match ends the task without a notification.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

import java.util.ArrayList;
import java.util.List;

class GeofenceNotifyTask implements Runnable {
    final AirportDetailsDB db;
    final GeofenceTrasitionService service;
    final String airportId;

    GeofenceNotifyTask(GeofenceTrasitionService service, AirportDetailsDB db, String airportId) {
        this.service = service;
        this.db = db;
        this.airportId= airportId;
    }

    @Override
    public void run() {
        service.airports = db.getAirportDao().getAirportDetails();

        List<Airport> airportList = new ArrayList<>();
        if (service.airports != null) {
            for (Airport airport : service.airports.getAirports()) {
                if (airport.getIata().equals(airportId)) {
                    airportList.add(airport);
                    break;
                }


            }
            if(!airportList.isEmpty()) {
                service.saveNotifiedAirport(airportList.get(0).getIata());
                service.showGeofenceNotification(airportList.get(0));
            }
        }



    }
}
