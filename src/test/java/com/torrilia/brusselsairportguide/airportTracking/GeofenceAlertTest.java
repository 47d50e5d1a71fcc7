/*
 * Runs the geofence path end to end. MyWorker is built the way WorkManager builds it; it stores
 * the device's latitude and registers geofences for the airports near the device. An entry
 * transition is then fed through GeofenceReceiver to GeofenceTrasitionService. The first entry
 * must post a welcome notification and a second must post none.
 */
package com.torrilia.brusselsairportguide.airportTracking;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.torrilia.brusselsairportguide.ScreenSupport;
import com.torrilia.brusselsairportguide.utils.AppPreferences;
import com.torrilia.brusselsairportguide.utils.MyWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The geofence worker near Brussels, then an entry transition notifies once in 24 h. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GeofenceAlertTest {

    @Test
    public void workerRegistersNearbyAirportsAndEntryNotifiesOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The alerts' PendingIntents carry no mutability flag, which a device refuses from a target of S on.
        assertTrue(app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
        // Latitude and longitude for the worker to read; 50.8466 must come back from
        // AppPreferences below.
        ScreenSupport.placeDevice(app, 50.8466, 4.3528);

        // The worker as WorkManager builds and runs it: by class name, doWork on a background thread.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Run attempt 1, one single-thread executor for both background work and task execution,
        // and no progress or foreground updater.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, background, new WorkManagerTaskExecutor(background),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // Builds the worker by class name, as WorkManager does, so MyWorker must keep its
        // (Context, WorkerParameters) constructor.
        MyWorker worker = (MyWorker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, MyWorker.class.getName(), params);
        // doWork runs off the main thread, as it does under WorkManager; get() blocks for the
        // result and rethrows anything doWork threw, wrapped in ExecutionException.
        assertEquals(ListenableWorker.Result.success(), background.submit(worker::doWork).get());
        // The client's failure arrives after doWork returns, so the test waits for it before
        // reading the logs.
        settle(() -> logged("onFailure"));
        assertEquals("50.8466", AppPreferences.getInstance().getString("lat"));
        assertTrue(logged("onSuccess", "geofence list size 3")); // BRU, CRL, ANR
        assertTrue(logged("onFailure")); // no Play services here: the client's task fails

        // The store the notification reads, filled as AirportActivity fills it at launch.
        ScreenSupport.fillAirportStore(app);

        // Captured before the first entry, so both deliveries are read from the same manager.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        deliverEntry(app, "BRU");
        settle(() -> notifications.size() != 0);
        // Notification id 1, its title read from the extras key that Notification.EXTRA_TITLE
        // names.
        assertEquals("Welcome to Brussels Airport", notifications.getNotification(1).extras.getString("android.title"));

        // A second entry within 24 h posts none.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliverEntry(app, "BRU");
        // When nothing is posted there is no event to wait for, so settle runs ten times before
        // the absence is taken as final.
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(0, notifications.size());
    }

    /** An entry transition shaped as Play services sends it, through the receiver to the service. */
    private static void deliverEntry(Application app, String code) {
        // The request id carries the airport code; -1 is Geofence.NEVER_EXPIRE.
        Geofence geofence = new Geofence.Builder().setRequestId(code).setCircularRegion(50.901389, 4.484444, 6000)
                .setExpirationDuration(-1L).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        ArrayList<byte[]> geofences = new ArrayList<>();
        // Geofences travel as SafeParcelable bytes in a list, the form that is read back from the
        // geofence_list extra.
        geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geofence));
        // This point lies inside the 6000 m circle around the geofence's centre.
        Location location = new Location("fused");
        location.setLatitude(50.9);
        location.setLongitude(4.48);
        Intent intent = new Intent(app, GeofenceReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
        new GeofenceReceiver().onReceive(app, intent);
        // A pending job 573 shows that the receiver enqueued the work through JobScheduler.
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(573));
        // The job scheduler doesn't run jobs here: the service handles the enqueued intent itself.
        Robolectric.buildService(GeofenceTrasitionService.class).create().get().onHandleWork(intent);
    }

    /**
     * True when any log under the tag has exactly this message.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the tag has logged anything at all.
     */
    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }
}
