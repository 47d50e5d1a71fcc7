package com.torrilia.brusselsairportguide.airportTracking;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;
import com.torrilia.brusselsairportguide.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** JOBS #16: the tracking service checks every 9 s and notifies once per visit within 6 km. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrackingServiceTest {

    @Test
    public void notifiesOncePerVisitNearAnAirport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.88); // about 2.8 km from Brussels Airport
        here.setLongitude(4.46);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The store the service reads, filled as AirportActivity fills it at launch.
        AirportData data = new Gson().fromJson(new InputStreamReader(app.getAssets().open("airport_light.json"), "UTF-8"), AirportData.class);
        Executors.newSingleThreadExecutor().submit(() -> AirportDetailsDB.getInstance(app).getAirportDao().insertRecords(data.getDetails())).get();

        TrackingService service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && service.airports == null; i++) {
            Thread.sleep(50); // TrackingDataLoader reads the store in the background
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Welcome to Brussels Airport", notifications.getNotification(1).extras.getString("android.title"));
        assertEquals(Collections.singletonList("BRU"), AppPreferences.getInstance().getSetList());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the next check, same place
        assertNull(notifications.getNotification(1));
    }
}
