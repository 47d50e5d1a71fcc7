package com.torrilia.brusselsairportguide;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

import org.robolectric.shadows.ShadowLocationManager;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the map, favourites and time-calculator tests share: letting background work and posted
 * messages run, the airport store as AirportActivity fills it at launch, a device location, and a
 * tap on a list row.
 */
final class ScreenSupport {

    private ScreenSupport() {
    }

    /**
     * Runs the main looper in 100 ms steps (with pauses for background threads) until the
     * condition holds, at most 100 rounds.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The rows AirportActivity writes at every launch (the bundled JSON's details), written off the
     * main thread as Room requires.
     */
    static void fillAirportStore(Application app) throws Exception {
        final AirportData data = new Gson().fromJson(
                new InputStreamReader(app.getAssets().open("airport_light.json"), StandardCharsets.UTF_8), AirportData.class);
        final AirportDetailsDB db = AirportDetailsDB.getInstance(app);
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
    static void placeDevice(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            locations.setProviderEnabled(provider, true);
            Location here = new Location(provider);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            here.setTime(System.currentTimeMillis());
            locations.setLastKnownLocation(provider, here);
        }
    }

    /**
     * A finger down and up on the list's row at that position, as a user taps it, once the list
     * has laid the row out.
     */
    static void tapRow(final RecyclerView list, final int position) throws InterruptedException {
        settle(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
