/*
 * Runs on the main thread, posted by MyWorker. It gets device coordinates through LocationHelper
 * and saves them under "lat" and "lag" when both values are non-zero; otherwise it falls back to
 * the saved values. It writes the result into the worker's shared fields and then starts the
 * worker's airport filtering and geofencing.
 */
package com.torrilia.brusselsairportguide.utils;

import android.util.Log;

import com.torrilia.brusselsairportguide.utils.location.LocationHelper;

class MainThreadLocationTask implements Runnable {
    final MyWorker worker;
    MainThreadLocationTask(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        Log.i("In main thread" , "Helloooooo");
        LocationHelper locationHelper = new LocationHelper();
        worker.location = locationHelper.getCoordinates(worker.getApplicationContext());
        // A null result from getCoordinates becomes 0.0 for both values.
        worker.latitude = worker.location != null ? worker.location[0] : 0.0;
        worker.longitude = worker.location != null ? worker.location[1] : 0.0;
        // A zero in either coordinate counts as having no fix, so a real 0.0 latitude or longitude
        // also takes the fallback branch.
        if(worker.latitude != 0.0 && worker.longitude != 0.0) {
            Log.i("In Worker main Thread: " ,   worker.latitude + "  :  " + worker.longitude);
            AppPreferences.getInstance().putString("lat", String.valueOf(worker.latitude));
            AppPreferences.getInstance().putString("lag", String.valueOf(worker.longitude));
        }
        else {
            // no fresh fix: fall back to the last saved coordinates
            worker.latitude = Double.valueOf(AppPreferences.getInstance().getString("lat"));
            worker.longitude = Double.valueOf(AppPreferences.getInstance().getString("lag"));
        }
        // Filtering and geofence registration run here on the main thread, after the worker's
        // doWork has already returned.
        worker.filterAirportsByDistance();

    }
}
