package com.torrilia.brusselsairportguide.airportTracking;

import android.location.Location;
import android.util.Log;

import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the service handler. Each run checks the distance to every configured airport, notifies
 * once per entry into the 6 km radius and reschedules itself.
 */
class NearbyAirportChecker implements Runnable {
    final TrackingService service;
    NearbyAirportChecker(TrackingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.updateLocation();
        ArrayList<String> notifiedAirports = AppPreferences.getInstance()
                .getSetList();

        // A missing stored list starts empty, so every nearby airport counts as new.
        notifiedAirports =notifiedAirports == null ? new ArrayList<>():notifiedAirports;

        for (AirportData.AirportEntry entry: service.airportData.getAirports()){
            float distance[] = new float[2];//calculate distace between user and airport given
            // Airport coordinates are stored as strings; a non-numeric value throws
            // NumberFormatException.
            Location.distanceBetween(service.latitude,service.longitude,Double.parseDouble( entry.getLatitude()), Double.parseDouble(entry.getLongitude()), distance);


            // For example, distance[0] = 5800 m gives 5.8 km, which is below 6 and counts as
            // nearby.
            float km = distance[0] / 1000;//get distance in KM instead of m

            if (km < 6) {//is user is closer than 6 km to airport
                // The code stays in the list while inside the radius, so only one notification is
                // sent per visit. Moving beyond 6 km removes it and allows the next one.
                // Until the service's background load has filled airports, the visit is left
                // for a later check.
                if (service.airports != null && !notifiedAirports.contains(entry.getCode())) {
                    notifiedAirports.add(entry.getCode());
                    List<Airport> selectedAirport = new ArrayList<>();
                        for (Airport airport : service.airports.getAirports()) {
                            if (airport.getIata().equals(entry.getCode())) {
                                selectedAirport.add(airport);
                                break;
                            }
                    }
                    if(!selectedAirport.isEmpty()) {
                        service.showNotification(selectedAirport.get(0));
                    }
                    // After a notification, pending checks are removed and one is posted for 9 s
                    // later. The post at the end of run replaces it.
                    service.handler.removeCallbacks(service.checkRunnable);
                    service.handler.postDelayed(service.checkRunnable, 9000);
                }
            }else{
                if (notifiedAirports.contains(entry.getCode())) {
                    notifiedAirports.remove(entry.getCode());
                }
                Log.i("Fare awayyy", " Location: " + entry.getName());
            }

            // The list is saved on every iteration, not once after the loop.
            AppPreferences.getInstance().saveSetList(notifiedAirports);
            service.lastLatitude = service.latitude;
            service.lastLongitude = service.longitude;
        }
        //Start the runnable again after 9 seconds
        service.handler.removeCallbacks(service.checkRunnable);
        service.handler.postDelayed(service.checkRunnable, 9000);
    }
}
