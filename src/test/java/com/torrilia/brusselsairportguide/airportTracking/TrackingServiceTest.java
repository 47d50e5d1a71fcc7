/*
 * Starts TrackingService with the device near Brussels Airport, drives its periodic check by
 * advancing the paused main looper's clock, and reads the notifications it posts.
 * loadedNearBrusselsAirport prepares the device, the store and the service. The tests set the
 * service's airports field by hand to mimic an early check, and count queued checks from a dump of
 * the main looper.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.torrilia.brusselsairportguide.ScreenSupport;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The tracking service checks every 9 s and notifies once per visit within 6 km. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrackingServiceTest {

    /**
     * AppPreferences keeps its preferences in a static field; each test reads this test's own.
     */
    @Before
    public void freshPreferences() {
        new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void notifiesOncePerVisitNearAnAirport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1): no flags, start id 1.
        loadedNearBrusselsAirport(app).startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first check must run within the first second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Welcome to Brussels Airport", notifications.getNotification(1).extras.getString("android.title"));
        // The airport's code is recorded in the preferences' set list.
        assertEquals(Collections.singletonList("BRU"), AppPreferences.getInstance().getSetList());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the next check, same place
        assertNull(notifications.getNotification(1));
    }

    /**
     * A check that runs before the store has loaded leaves the visit to a later check.
     */
    @Test
    public void notifiesOnceTheStoreHasLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<TrackingService> controller = loadedNearBrusselsAirport(app);
        TrackingService service = controller.get();
        AirportDetailsMain loaded = service.airports;
        // Nulled after loading but before the first start command, so the first check finds no
        // data.
        service.airports = null; // as it is until TrackingDataLoader has run
        controller.startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notifications.getNotification(1));

        // Restored between checks, so the check 9 s later must notify.
        service.airports = loaded;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("Welcome to Brussels Airport", notifications.getNotification(1).extras.getString("android.title"));
    }

    /**
     * Once the service is destroyed, no check is pending.
     */
    @Test
    public void noCheckPendingAfterDestroy() {
        // Runs the whole lifecycle with no looper time in between, so destroy must remove the
        // check that start posted.
        Robolectric.buildService(TrackingService.class).create().startCommand(0, 1).destroy();
        assertEquals(0, pendingChecks());
    }

    /**
     * The service created with the device about 2.8 km from Brussels Airport, once it has loaded
     * the store that AirportActivity fills at launch.
     */
    private static ServiceController<TrackingService> loadedNearBrusselsAirport(Application app) throws Exception {
        ScreenSupport.placeDevice(app, 50.88, 4.46);
        ScreenSupport.fillAirportStore(app);
        ServiceController<TrackingService> controller = Robolectric.buildService(TrackingService.class).create();
        // Polls for up to 5 s, 100 tries of 50 ms each; if loading takes longer, the controller is
        // returned with airports still null.
        for (int i = 0; i < 100 && controller.get().airports == null; i++) {
            Thread.sleep(50); // TrackingDataLoader reads the store in the background
        }
        return controller;
    }

    private static int pendingChecks() {
        StringBuilder queue = new StringBuilder();
        // dump writes every queued message, one per line, and a pending check shows the checker's
        // class name.
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        // Splitting with limit -1 keeps the trailing empty part, so the count is exact: text that
        // holds the name twice splits into 3 parts, giving 2.
        return queue.toString().split(NearbyAirportChecker.class.getName(), -1).length - 1;
    }
}
