/*
 * Turns geofence events into airport welcome notifications. Work arrives through startGeofenceWork
 * and is processed in onHandleWork. Errors are only logged, and only entry transitions reach
 * loadAirportDetails, with each geofence's request id used as the airport code. A code notified
 * within the last 24 hours is skipped, using two preference keys that saveNotifiedAirport writes;
 * otherwise a GeofenceNotifyTask reads the database, saves the code and time, and calls
 * showGeofenceNotification.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;
import com.torrilia.brusselsairportguide.utils.AppPreferences;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeofenceTrasitionService extends JobIntentService {

    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();
    /**
     * Filled by GeofenceNotifyTask on its executor thread with the stored airport details.
     */
    AirportDetailsMain airports;
    private DatabaseReference databaseReference;

    @Override
    protected void onHandleWork(Intent intent) {
       databaseReference = FirebaseDatabase.getInstance().getReference();
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        Log.i("INTENT", "In Intent");
        // An error event is only logged, using the text from errorMessage, and processing stops.
        if (geofencingEvent.hasError()) {
            String errorMessage = errorMessage(geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }
        int geoFenceTransition = geofencingEvent.getGeofenceTransition();
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geoFenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            handleGeofences(geoFenceTransition, triggeringGeofences);
        }
    }

    /**
     * Maps the three GeofenceStatusCodes values to log text; any other code gives "Unknown
     * error.".
     */
    private static String errorMessage(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }

    private void handleGeofences(int geoFenceTransition, List<Geofence> triggeringGeofences) {
        // Only entering a geofence loads the airport details
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            for (Geofence geofence : triggeringGeofences) {
                loadAirportDetails(geofence.getRequestId());
            }
        }
    }

    /**
     * JobIntentService needs the same job id, 573 here, on every enqueue for this service class;
     * the work then runs in onHandleWork.
     */
    public static void startGeofenceWork(Context context, Intent work) {
        enqueueWork(context, GeofenceTrasitionService.class, 573, work);
    }

    private void loadAirportDetails(String airportCode) {
        Log.i("IN Geofence Service", "getting data In Details");
        if (shouldNotify(airportCode)) {
            AirportDetailsDB db = AirportDetailsDB.getInstance(this);
            // The lookup runs on a new single-thread executor; shutdown lets the queued task
            // finish and then ends the thread, without blocking this method.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new GeofenceNotifyTask(this,db,airportCode));
            executor.shutdown();
            AirportDetailsDB.encryptDatabase(this);
        }

    }
    /**
     * Returns false only when the stored code equals this one and the stored time is within
     * 86,400,000 ms (24 h) in either direction. For example, a notice 10 h earlier gives
     * 36,000,000 ms and suppresses it, while one 25 h earlier gives 90,000,000 ms and allows it.
     * Any exception, such as a stored time that is not a number, falls back to true.
     */
    private boolean shouldNotify(String code){
        boolean shouldNotify = true;
        try{
            if (AppPreferences.getInstance().getString("notifiedGrofence").equals(code)) {
                long lastTime = Long.valueOf(AppPreferences.getInstance().getString("notifiedGrofenceTime"));
                long difference = Math.abs(System.currentTimeMillis() - lastTime);
                if (difference <= 86400000) {
                    shouldNotify = false;
                }
            }
            return shouldNotify;
        }catch (Exception e){
            return shouldNotify;
        }
    }
    /**
     * Stores the code and the time in milliseconds as strings under the keys shouldNotify reads,
     * so the 24 h window starts at this save.
     */
    final void saveNotifiedAirport(String airportCode) {
        AppPreferences.getInstance().putString("notifiedGrofence", airportCode);
        AppPreferences.getInstance().putString("notifiedGrofenceTime", String.valueOf(System.currentTimeMillis()));
    }
    final void showGeofenceNotification(Airport airport) {

        Intent i = new Intent(this, AirportActivity.class);
        i.putExtra("extra_data", airport);
        i.putExtra("fromGrofence", true);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TASK also removes any
        // existing activities of that task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Intents that differ only in extras count as equal when PendingIntents are matched; a
        // unique action gives each notification its own PendingIntent despite the shared request
        // code 0.
        i.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pi = PendingIntent.getActivity(this,
                0, i, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String title = "Welcome to " + airport.getName();


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channelId");
        notificationBuilder.setSmallIcon(notificationIcon());
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText("Click for Flight- and Airport Information");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(notificationSound);
        notificationBuilder.setContentIntent(pi);

        // On Android O and later the channel holds the lights and vibration settings; older
        // versions take them from the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("channel_id", getString(R.string.app_name), importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(ContextCompat.getColor(this, R.color.primary));
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        } else {
            long[] vibrate = {100, 250};
            notificationBuilder.setVibrate(vibrate);
            notificationBuilder.setLights(ContextCompat.getColor(this, R.color.primary), 500, 5000);
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.primaryDark));
        }

        String channelId = "channel_id";
        // Replaces the channel given to the builder's constructor, so the notification uses
        // "channel_id", the channel created above on O and later.
        notificationBuilder.setChannelId(channelId);
        android.app.Notification notification = notificationBuilder.build();
        // A fixed id of 1 means a new welcome notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1 /* ID of 01-notification */, notification);

    }

    /**
     * Returns ic_notify on every API level.
     */
    private static int notificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.mipmap.ic_notify;
    }


}
