/*
 * Foreground-capable service that watches for nearby airports. onCreate parses the bundled
 * airport_light.json into airportData, starts a background read of stored airport details into
 * airports, and creates the Handler. Each onStartCommand schedules checkRunnable, a
 * NearbyAirportChecker that updates the location, compares it with airportData and reposts itself
 * every 9 s. showNotification is called for a matched airport, and onDestroy cancels pending
 * checks and records the service as stopped in preferences.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;
import com.torrilia.brusselsairportguide.utils.AppPreferences;
import com.torrilia.brusselsairportguide.utils.location.LocationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackingService extends Service {
    /**
     * These variables are used to store users current location
     * and the airports in App
     */
    double[] location = new double[2];
    /**
     * Parsed from the asset in onCreate; it stays null if the asset cannot be read.
     */
    AirportData airportData;
    /**
     * Written by TrackingDataLoader on an executor thread and read by the checker on the Handler's
     * thread; volatile makes the write visible there. It stays null until that read completes.
     */
    volatile AirportDetailsMain airports;
    private List<String> notifiedAirports;

    /*
     * Used to regularly get device location */
    Handler handler;
    /**
     * Built at field initialisation with this service; it uses handler, which exists only after
     * onCreate, so it cannot be posted earlier.
     */
    Runnable checkRunnable = new NearbyAirportChecker(this);


    /**
     * Last recorded latitude and longitude of the device
     */
    Double lastLatitude = 0.0, lastLongitude = 0.0;
    /**
     * Current latitude and longitude of the device
     */
    Double latitude, longitude;

    private DatabaseReference  databaseReference;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //write the data from airport json to string
        if (readAirportJson() != null) {
            airportData = new Gson().fromJson(readAirportJson(), AirportData.class);
        }

        // The details read runs on a single-thread executor; shutdown lets it finish without
        // blocking onCreate, so airports may still be null when the first check runs.
        AirportDetailsDB db = AirportDetailsDB.getInstance(this);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TrackingDataLoader(this, db));
        executor.shutdown();

        AirportDetailsDB.encryptDatabase(this);

        // Created in onCreate, which runs on the main thread, so every check posted through it
        // runs on the main thread.
        handler = new Handler();
        notifiedAirports = new ArrayList<>();
        databaseReference = FirebaseDatabase.getInstance().getReference();

        // Services started with startForegroundService on O and later must call startForeground
        // promptly; this does it on every creation there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending check stops the 9 s loop, since the checker runs only when posted.
        handler.removeCallbacks(checkRunnable);
        AppPreferences.getInstance()
                .putBoolean("service", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start command replaces any pending check with one after 1 s.
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, 1000);

        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand again and restarts the checks.
        return Service.START_STICKY;
    }

    /**
     * Builds the same notification as the geofence service: a unique action per call gives each a
     * distinct PendingIntent, and id 1 replaces any earlier welcome notification. CLEAR_TOP closes
     * activities above an existing AirportActivity in its task rather than clearing the whole
     * task.
     */
    final void showNotification(Airport airport) {

        Intent i = new Intent(this, AirportActivity.class);
        i.putExtra("extra_data", airport);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        notificationBuilder.setChannelId(channelId);
        android.app.Notification notification = notificationBuilder.build();
        notificationManager.notify(1 /* ID of 01-notification */, notification);

    }

    /**
     * Creates a channel named "Important" with default importance, under the id taken from
     * resources, and returns that id. The channel API needs O or later, which the caller checks.
     */
    private String createDefaultChannel() {
        String channelId = getString(R.string.default_notification_channel_id);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(channelId, "Important", importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
        return channelId;
    }

    /**
     * Icon for the notification.
     */
    private static int notificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.mipmap.ic_notify;
    }

    /**
     * Posts an ongoing, minimum-priority notification with id 101 and makes the service a
     * foreground service.
     */
    private void startForegroundNotification() {
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createDefaultChannel();
        } else {
            channelId = "";
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationBuilder.setCategory("service");
        startForeground(101, notificationBuilder.build());
    }

    /**
     * Copies the helper's two-element result into latitude (index 0) and longitude (index 1); the
     * checker calls this at the start of every run.
     */
    public void updateLocation() {
        location = new LocationHelper().getCoordinates(this);
        latitude = location[0];
        longitude = location[1];
    }

    /**
     * Read the data from airport json file into a string for later processing
     *
     * @return Airport info from airport Json
     */

    public String readAirportJson() {
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. An
        // IOException is printed and null is returned, which leaves airportData unset.
        String json = null;

        try {
            InputStream is = getAssets().open("airport_light.json");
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


}
