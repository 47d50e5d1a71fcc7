package com.torrilia.brusselsairportguide.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Worker;

import b.e.d.p;

import com.torrilia.brusselsairportguide.App;
import com.torrilia.brusselsairportguide.airportTracking.GeofenceReceiver;
import com.torrilia.brusselsairportguide.model.AirportData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background job that picks airports within 100 km of the device and registers them with the
 * geofencing client.
 */
public class MyWorker extends Worker {

    private AirportData airportData;
    private List<AirportData.AirportEntry> nearbyAirports;
    private com.google.android.gms.location.d_2 geofencingClient;
    private PendingIntent geofencePendingIntent;
    private final int mode = Context.MODE_PRIVATE;
    double[] location = new double[2];
    Double latitude,longitude;
    private Double initialValue, defaultValue = 0.0;

    public MyWorker() {
        initialValue = defaultValue;
    }
    @Override
    public Worker.a_2 a() {
        nearbyAirports = new ArrayList<>();
        geofencingClient = com.google.android.gms.location.i.a(App.getContext());
        // Uses the same cached PendingIntent that addGeofences registers with.
        removeGeofences();
        if (loadAirportJson() != null) {
            Log.i("Worker", "In doWork3");
            // airportData stays null if the asset cannot be read.
            airportData = new p().a(loadAirportJson(), AirportData.class);
        }
        postToMainThread();

        return Worker.a_2.SUCCESS;
    }



    /**
     * Reads the bundled asset as UTF-8 text; returns null on any IOException.
     */
    public String loadAirportJson() {
        Log.i("Worker", "In doWor4");
        String json;
        try {
            InputStream is = App.getContext().getAssets().open("airport_light.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void addGeofences(com.google.android.gms.location.f geofencingRequest) {
        // Registers nothing unless the ACCESS_FINE_LOCATION check yields 0.
        if (a.b.g.a.a_2.a(App.getContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        b.e.b.a.g.g<Void> addTask = geofencingClient.a(geofencingRequest, getGeofencePendingIntent());
        addTask.a(new SuccessLogger(this));
        addTask.a(new FailureLogger(this));
    }


    /**
     * Expects airportData, latitude and longitude to be set; called from MainThreadLocationTask.
     */
    final void filterAirportsByDistance() {

        float[] distance = new float[2];
        for (AirportData.AirportEntry airportEntry : airportData.getAirports()) {
            Location.distanceBetween(this.latitude, this.longitude, Double.parseDouble(airportEntry.getLatitude()), Double.parseDouble(airportEntry.getLongitude()), distance);
            // distanceBetween puts metres in distance[0], so 45300 m becomes 45.3 km.
            float distanceInKm = distance[0] / 1000;
            // Keeps at most 100 airports, in file order, each closer than 100 km.
            if (distanceInKm < 100 && nearbyAirports.size() < 100) {
                Log.i("Worker", airportEntry.toString());
                nearbyAirports.add(airportEntry);
            } else
            {
                Log.i("Fare away", " Location: " + airportEntry.getLocation());
            }
        }
            startGeofencing();
        }



    private void removeGeofences() {
        geofencingClient.a(getGeofencePendingIntent()).a(new CompleteListener(this));
    }

    /**
     * Built once and reused, so removal and registration refer to the same PendingIntent;
     * FLAG_UPDATE_CURRENT keeps an existing match and replaces its extras.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(App.getContext(), GeofenceReceiver.class);
        geofencePendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return geofencePendingIntent;
    }




    private List<com.google.android.gms.location.b_2> buildGeofenceList() {
        List<com.google.android.gms.location.b_2> geofenceList = new ArrayList<>();
        if (nearbyAirports.size() > 0) {
            for (AirportData.AirportEntry entry : nearbyAirports) {
                com.google.android.gms.location.b_2.a_2 builder = new com.google.android.gms.location.b_2.a_2();
                builder.a(entry.getId());
                builder.a(
                        Double.parseDouble(entry.getLatitude()),
                        Double.parseDouble(entry.getLongitude()),
                        6000
                );
                builder.a(-1L);
                builder.a(1);
                geofenceList.add(builder.a());
            }
        }
        Log.i("onSuccess", "geofence list size " + geofenceList.size());
        return geofenceList;
    }

    private com.google.android.gms.location.f buildGeofencingRequest() {
        List<com.google.android.gms.location.b_2> geofenceList = buildGeofenceList();
        // An empty list yields null, so startGeofencing registers nothing.
        if (geofenceList == null || geofenceList.size() == 0) {
            return null;
        }

        com.google.android.gms.location.f.a_2 builder = new com.google.android.gms.location.f.a_2();
        builder.a(1);
        builder.a(geofenceList);
        return builder.a();
    }

    private void startGeofencing() {
        com.google.android.gms.location.f geofencingRequest = buildGeofencingRequest();
        Log.i("QWERTY", "startGeofence()");
        if (geofencingRequest == null) {
            return;
        } else {
            // Any exception from registration is ignored and does not reach a().
            try {
                addGeofences(geofencingRequest);
            } catch (Exception e) {

            }
        }
    }
    private void postToMainThread() {

        try {
            new Handler(Looper.getMainLooper()).post(new MainThreadLocationTask(this));
        } catch (Exception c) {
            c.printStackTrace();
        }
    }
}
