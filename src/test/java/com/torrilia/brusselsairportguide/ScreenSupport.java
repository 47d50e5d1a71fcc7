/*
 * Helpers shared by the Robolectric screen tests, all driving the app's own activities on the
 * paused main looper. startServer must run before an activity is built, because it writes the
 * system properties the app reads for its URLs. open and settle give background threads a short
 * real pause and then advance the main looper's clock, so results posted back get handled. settle
 * with a condition repeats this until the condition holds or 100 rounds pass, and never fails on
 * its own, leaving the asserts to callers. The other helpers fill the Room store, set a device
 * location, tap list rows and wait for a map.
 */
package com.torrilia.brusselsairportguide;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the bundled airports, the stand-in server with the app's service
 * settings pointing at it, the main screen started on Brussels, letting background work and posted
 * messages run, the airport store as AirportActivity fills it at launch, a device location, a tap
 * on a list row and the map of a map screen.
 */
public final class ScreenSupport {

    private ScreenSupport() {
    }

    /**
     * The bundled airport_light.json, as AirportActivity reads it.
     */
    static AirportData bundledData() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (Reader in = new InputStreamReader(app.getAssets().open("airport_light.json"), StandardCharsets.UTF_8)) {
            // Gson fills AirportData from the JSON; a missing asset makes open throw IOException.
            return new Gson().fromJson(in, AirportData.class);
        }
    }

    /**
     * The full record of a bundled airport, as the map's sheet stores it.
     */
    static Airport airport(String iata) throws IOException {
        // The asset is read and parsed again on every call, and the first airport with that IATA
        // code wins.
        for (Airport airport : bundledData().getDetails().getAirports()) {
            if (iata.equals(airport.getIata())) {
                return airport;
            }
        }
        // Throwing rather than returning null makes a wrong code fail at the lookup.
        throw new AssertionError(iata + " is not in airport_light.json");
    }

    static Airport brussels() throws IOException {
        return airport("BRU");
    }

    static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0);
        // These properties are process-wide, so each new server replaces the previous one's URLs.
        // They are built from getBaseUrl, so they follow whatever address the server reports.
        System.setProperty("brusselsairportguide.weather_url", server.getBaseUrl() + "/forecastrss");
        System.setProperty("brusselsairportguide.localtime_url", server.getBaseUrl());
        return server;
    }

    /**
     * AirportActivity on Brussels, as a search or a map opens it; what it started at once (the
     * location intro when location is not allowed) is dropped.
     */
    static AirportActivity mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AirportActivity activity = mainScreen(new Intent(app, AirportActivity.class).putExtra("extra_data", brussels()));
        // Pops every queued intent, so a caller's next getNextStartedActivity sees only what the
        // caller itself triggers.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
        return activity;
    }

    /**
     * AirportActivity with WorkManager's provider set up first, as Android does at the app's start.
     */
    static AirportActivity mainScreen(Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Registers androidx startup's InitializationProvider under the package name plus
        // ".androidx-startup" before the activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        return open(AirportActivity.class, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setup runs the activity through create, start, resume and becoming visible; settle then
        // gives launch work one round.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * One round: a pause for background threads, then the main looper runs 100 ms on.
     */
    public static void settle() throws InterruptedException {
        // A real sleep, because background threads run on wall-clock time, which the paused
        // looper's clock does not move.
        Thread.sleep(50);
        // idleFor advances the looper's clock by 100 ms and runs every message due within that
        // span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Settles until the condition holds, at most 100 rounds.
     */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs
        // nothing. The worst case is 100 rounds: 5 s of real sleep and 10 s of looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /**
     * Settles until the view takes room on the screen, as the user sees it, and checks it does.
     */
    static void assertShown(final View view) throws InterruptedException {
        // isShown needs the view and all its ancestors visible. getGlobalVisibleRect adds that
        // some part of the view lies within the window.
        BooleanSupplier seen = () -> view.isShown() && view.getGlobalVisibleRect(new Rect());
        settle(seen);
        // Checked again after settling, because settle returns quietly when its rounds run out.
        assertTrue(seen.getAsBoolean() && view.getHeight() > 0);
    }

    /**
     * "Local time: HH:mm" in the zone for now and the minute before.
     */
    static String[] localTimes(String zone) {
        // Locale.US keeps the digits and format fixed whatever the default locale is.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        Date now = new Date();
        // For example, at 10:00:05 in the zone this gives "Local time: 10:00" and "Local time:
        // 09:59".
        return new String[]{"Local time: " + format.format(now), "Local time: " + format.format(new Date(now.getTime() - 60_000))};
    }

    static String startedClass(Intent intent) {
        // Returns null for a missing intent, or for an implicit one with no component, so callers
        // compare against null instead of throwing.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The rows AirportActivity writes at every launch (the bundled JSON's details), written off the
     * main thread as Room requires.
     */
    public static void fillAirportStore(Application app) throws Exception {
        final AirportData data = bundledData();
        final AirportDetailsDB db = AirportDetailsDB.getInstance(app);
        // Room refuses database access on the main thread, so the writes run on a new thread. join
        // makes the caller wait until they are done.
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                db.getAirportDao().deleteRecords();
                db.getAirportDao().insertRecords(data.getDetails());
            }
        });
        writer.start();
        writer.join();
    }

    /**
     * Location permission granted and the device at the given place (network and GPS).
     */
    public static void placeDevice(Application app, double latitude, double longitude) {
        // The permission is granted first, so the app finds fine location allowed whenever it
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers are set, so code that asks either one gets the same place.
        deviceAt(LocationManager.NETWORK_PROVIDER, latitude, longitude);
        deviceAt(LocationManager.GPS_PROVIDER, latitude, longitude);
    }

    /**
     * The provider enabled and its last known location at the given place, taken now.
     */
    static void deviceAt(String provider, double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        Location here = new Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time so the fix looks fresh rather than old.
        here.setTime(System.currentTimeMillis());
        locations.setProviderEnabled(provider, true);
        locations.setLastKnownLocation(provider, here);
    }

    /**
     * A finger down and up on the list's row at that position, as a user taps it, once the list
     * has laid the row out.
     */
    static void tapRow(final RecyclerView list, final int position) throws InterruptedException {
        // findViewByPosition returns null until the layout manager has placed the row.
        settle(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row in the list's own coordinates, which is what dispatchTouchEvent on
        // the list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down event at the same point, so it reads as a tap
        // rather than a drag.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // obtain takes events from a shared pool, so they are handed back after dispatch.
        down.recycle();
        up.recycle();
    }

    /**
     * How many item touch listeners the list holds (RecyclerView keeps them private).
     */
    static int tapHandlers(RecyclerView list) throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException if RecyclerView has no field by that name,
        // and the signature passes that on.
        Field handlers = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
        handlers.setAccessible(true);
        return ((List<?>) handlers.get(list)).size();
    }

    /**
     * The map that the activity's map fragment (R.id.map) hands out, once its callback ran.
     */
    static GoogleMap map(FragmentActivity activity) throws InterruptedException {
        // A one-element array lets the lambda hand the map back. The callback only arrives once
        // the looper runs, hence the settle that follows.
        final GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> ready[0] = googleMap);
        settle(() -> ready[0] != null);
        // Null if the callback did not run within settle's 100 rounds.
        return ready[0];
    }
}
