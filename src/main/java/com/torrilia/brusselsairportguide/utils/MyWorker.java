/*
 * Background job that rebuilds geofences around airports near the device. doWork removes earlier
 * geofences, parses the bundled airport list, posts MainThreadLocationTask to the main looper, and
 * returns success without waiting for it. That task fills the shared location fields and calls
 * filterAirportsByDistance, which keeps at most 100 airports within 100 km and registers a 6 km
 * enter geofence for each. Removal and registration both use the one cached PendingIntent aimed at
 * GeofenceReceiver.
 */
package com.torrilia.brusselsairportguide.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.App;
import com.torrilia.brusselsairportguide.airportTracking.GeofenceReceiver;
import com.torrilia.brusselsairportguide.model.AirportData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyWorker extends Worker {

    private AirportData airportData;
    private List<AirportData.AirportEntry> nearbyAirports;
    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;
    private final int mode = Context.MODE_PRIVATE;
    /**
     * Package-private so MainThreadLocationTask can write the fix and coordinates that
     * filterAirportsByDistance reads.
     */
    double[] location = new double[2];
    Double latitude,longitude;
    private Double initialValue, defaultValue = 0.0;

    public MyWorker(Context context, WorkerParameters params) {
        super(context, params);
        initialValue = defaultValue;
    }
    @Override
    public Result doWork() {
        nearbyAirports = new ArrayList<>();
        geofencingClient = LocationServices.getGeofencingClient(App.getInstance());
        removeGeofences();
        // The asset is read twice, once for the null check and once for parsing; if it can't be
        // read, airportData is left unset.
        if (loadAirportJson() != null) {
            Log.i("Worker", "In doWork3");
            airportData = new Gson().fromJson(loadAirportJson(), AirportData.class);
        }
        postToMainThread();

        return Result.success();
    }



    public String loadAirportJson() {
        Log.i("Worker", "In doWor4");
        String json;
        try {
            InputStream is = App.getInstance().getAssets().open("airport_light.json");
            // The buffer is sized from available() and filled with one read(), then decoded as
            // UTF-8.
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

    private void addGeofences(GeofencingRequest geofencingRequest) {
        // Registers nothing unless ACCESS_FINE_LOCATION is granted.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Registration uses the same cached PendingIntent as removeGeofences, so the later removal
        // targets these geofences.
        Task<Void> addTask = geofencingClient.addGeofences(geofencingRequest, getGeofencePendingIntent());
        addTask.addOnSuccessListener(new SuccessLogger(this));
        addTask.addOnFailureListener(new FailureLogger(this));
    }


    final void filterAirportsByDistance() {

        float[] distance = new float[2];
        for (AirportData.AirportEntry airportEntry : airportData.getAirports()) {
            // distanceBetween writes the distance in metres to element 0; for example, 45300 m
            // becomes 45.3 km and passes the under-100 check.
            Location.distanceBetween(this.latitude, this.longitude, Double.parseDouble(airportEntry.getLatitude()), Double.parseDouble(airportEntry.getLongitude()), distance);
            float distanceInKm = distance[0] / 1000;
            // Both limits apply: fewer than 100 km away, and fewer than 100 airports kept so far.
            // Once the cap is reached, later nearby entries in the JSON order are skipped.
            if (distanceInKm < 100 && nearbyAirports.size() < 100) {
                Log.i("Worker", airportEntry.toString());
                nearbyAirports.add(airportEntry);
            } else
            {
                Log.i("Fare away", " Location: " + airportEntry.getLatitude() + "," + airportEntry.getLongitude());
            }
        }
            // Called once, after the whole list has been scanned.
            startGeofencing();
        }



    private void removeGeofences() {
        geofencingClient.removeGeofences(getGeofencePendingIntent()).addOnCompleteListener(new CompleteListener(this));
    }

    private PendingIntent getGeofencePendingIntent() {
        // Created once per worker and then reused; request code 0 with FLAG_UPDATE_CURRENT makes
        // an equal broadcast intent resolve to the same PendingIntent.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(App.getInstance(), GeofenceReceiver.class);
        geofencePendingIntent = PendingIntent.getBroadcast(App.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return geofencePendingIntent;
    }




    private List<Geofence> buildGeofenceList() {
        List<Geofence> geofenceList = new ArrayList<>();
        if (nearbyAirports.size() > 0) {
            for (AirportData.AirportEntry entry : nearbyAirports) {
                Geofence.Builder builder = new Geofence.Builder();
                // The airport code becomes the geofence request ID, which is what the receiver
                // gets when the geofence fires.
                builder.setRequestId(entry.getCode());
                builder.setCircularRegion(
                        Double.parseDouble(entry.getLatitude()),
                        Double.parseDouble(entry.getLongitude()),
                        6000
                );
                builder.setExpirationDuration(Geofence.NEVER_EXPIRE);
                builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER);
                geofenceList.add(builder.build());
            }
        }
        Log.i("onSuccess", "geofence list size " + geofenceList.size());
        return geofenceList;
    }

    private GeofencingRequest buildGeofencingRequest() {
        List<Geofence> geofenceList = buildGeofenceList();
        if (geofenceList == null || geofenceList.size() == 0) {
            // With no nearby airports there is nothing to register, so startGeofencing stops here.
            return null;
        }

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER fires an enter event right away if the device is already inside a
        // geofence when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    private void startGeofencing() {
        GeofencingRequest geofencingRequest = buildGeofencingRequest();
        Log.i("QWERTY", "startGeofence()");
        if (geofencingRequest == null) {
            return;
        } else {
            // Any exception from registration is ignored and does not reach doWork().
            try {
                addGeofences(geofencingRequest);
            } catch (Exception e) {

            }
        }
    }
    private void postToMainThread() {

        try {
            // Posting to the main looper makes the location lookup run there; this method returns
            // at once.
            new Handler(Looper.getMainLooper()).post(new MainThreadLocationTask(this));
        } catch (Exception c) {
            c.printStackTrace();
        }
    }
}
