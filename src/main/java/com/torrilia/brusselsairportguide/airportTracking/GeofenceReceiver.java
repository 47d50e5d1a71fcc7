/*
 * Receives geofence broadcasts and hands each intent to GeofenceTrasitionService as enqueued work.
 * It also reads the stored airport details into its airports field on a single-thread executor.
 * Because shutdown does not wait, onReceive goes on to encryptDatabase without waiting for that
 * read.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrilia.brusselsairportguide.App;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeofenceReceiver extends BroadcastReceiver {

    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();

    AirportDetailsMain airports;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTrasitionService.startGeofenceWork(context,intent);

       final AirportDetailsDB db = AirportDetailsDB.getInstance(App.getInstance());
       ExecutorService executor = Executors.newSingleThreadExecutor();
       executor.execute(new ReceiverDataLoader(this, db));
       executor.shutdown();
         AirportDetailsDB.encryptDatabase(App.getInstance());
    }
}
