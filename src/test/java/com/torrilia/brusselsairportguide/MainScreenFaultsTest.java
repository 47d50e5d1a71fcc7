package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Locale;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2's branches: the temperature unit and icon by locale, and a service that can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenFaultsTest {

    @Test
    public void outsideUsAndEnglishShowsCelsiusWithLargeIcon() throws Exception {
        StandInServer server = StandInServer.start(0);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            Activity activity = start(server.getBaseUrl());
            TextView temperature = activity.findViewById(R.id.tv_temp);
            for (int i = 0; i < 100 && temperature.length() == 0; i++) {
                settle();
            }
            assertEquals(" 14 ºC", temperature.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_temp_large).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.iv_temp).getVisibility());
        } finally {
            Locale.setDefault(locale);
            server.stop();
        }
    }

    @Test
    public void unreachableServiceShowsTimeError() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.stop();
        Activity activity = start(server.getBaseUrl());
        TextView time = activity.findViewById(R.id.time);
        TextView name = activity.findViewById(R.id.airport_name);
        for (int i = 0; i < 100 && (time.length() == 0 || name.length() == 0); i++) {
            settle();
        }
        assertEquals(activity.getString(R.string.error_getting_time), time.getText().toString());
        assertEquals("Brussels Airport", name.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_temp)).getText().toString());
    }

    private static Activity start(String baseUrl) {
        System.setProperty("brusselsairportguide.weather_url", baseUrl + "/forecastrss");
        System.setProperty("brusselsairportguide.localtime_url", baseUrl);
        return Robolectric.buildActivity(AirportActivity.class).setup().get();
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
