/*
 * Checks the airport store's whole path. Launching AirportActivity fills the store from the
 * bundled JSON. encryptDatabase then encrypts the file, and a fresh getInstance decrypts it and
 * reads the same airports. Store queries go through a single background executor, while settle
 * drives the main looper between polls.
 */
package com.torrilia.brusselsairportguide;

import android.app.Application;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The launch fills the airport store from the bundled JSON; encryptDatabase encrypts it at rest, and a new
 * process decrypts it and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AirportStoreTest {

    @Test
    public void launchFillsStoreAndEncryptDatabaseEncryptsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No web service is needed here: both point at a closed port.
        System.setProperty("brusselsairportguide.weather_url", "http://127.0.0.1:9/forecastrss");
        // Port 9 on the local host is expected to refuse connections, so those requests fail
        // quickly and the launch still goes ahead.
        System.setProperty("brusselsairportguide.localtime_url", "http://127.0.0.1:9");
        Robolectric.buildActivity(AirportActivity.class).setup();
        AirportDetailsDB db = AirportDetailsDB.getInstance(app);
        ExecutorService background = Executors.newSingleThreadExecutor();
        AirportDetailsMain stored = null;
        // The store is filled asynchronously after launch, so this polls up to 100 times, settling
        // the main looper each round, until getAirportDetails returns something.
        for (int i = 0; i < 100 && stored == null; i++) {
            ScreenSupport.settle();
            stored = background.submit(() -> db.getAirportDao().getAirportDetails()).get();
        }
        // Comparing "IATA name" strings checks the order, codes and names against the bundled JSON
        // all at once.
        assertEquals(names(ScreenSupport.bundledData().getDetails().getAirports()), names(stored.getAirports()));

        File file = app.getDatabasePath("airport_db.db");
        AirportDetailsDB.encryptDatabase(app);
        assertEquals(SQLCipherUtils.State.ENCRYPTED, SQLCipherUtils.getDatabaseState(file));
        // Nothing the store holds is left in plain text on disk, -wal and -shm files included.
        for (File onDisk : file.getParentFile().listFiles()) {
            String content = new String(Files.readAllBytes(onDisk.toPath()), StandardCharsets.UTF_8);
            assertFalse(onDisk.getName(), content.contains("Leopoldlaan"));
        }

        // A new process: the first getInstance decrypts the file and reads the same airports.
        db.close();
        Field instance = AirportDetailsDB.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AirportDetailsDB reopened = AirportDetailsDB.getInstance(app);
        AirportDetailsMain read = background.submit(() -> reopened.getAirportDao().getAirportDetails()).get();
        assertEquals(names(stored.getAirports()), names(read.getAirports()));
    }

    /**
     * Used to compare lists by "IATA name" strings, so mismatches print readably.
     */
    private static List<String> names(List<Airport> airports) {
        List<String> names = new ArrayList<>();
        for (Airport airport : airports) {
            names.add(airport.getIata() + " " + airport.getName());
        }
        return names;
    }
}
