package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: Brussels' record from the bundled data, the stand-in server with the
 * app's service settings pointing at it, the main screen started on Brussels, and the settling loop.
 */
final class TestScreens {

    private TestScreens() {
    }

    static Airport brussels() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (Reader in = new InputStreamReader(app.getAssets().open("airport_light.json"), "UTF-8")) {
            for (Airport airport : new Gson().fromJson(in, AirportData.class).getDetails().getAirports()) {
                if ("BRU".equals(airport.getIata())) {
                    return airport;
                }
            }
        }
        throw new AssertionError("BRU is not in airport_light.json");
    }

    static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0);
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
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        return open(AirportActivity.class, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String startedClass(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
