/*
 * Checks what the main screen shows by default when AirportActivity starts with no extras:
 * Brussels's fixed fields, plus the local time and weather read from the StandInServer. The server
 * is started first so its URLs are set before the activity sends its requests, and it is stopped
 * in finally. settle polls until both the time line and the temperature have text, because both
 * arrive from background work that is posted back to the paused main looper.
 */
package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.localTimes;
import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With no extras the main screen shows Brussels airport with its local time and weather,
 * both from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenTest {

    @Test
    public void showsBrusselsWithLocalTimeAndWeather() throws Exception {
        StandInServer server = ScreenSupport.startServer();
        try {
            Activity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
            TextView time = activity.findViewById(R.id.time);
            TextView temperature = activity.findViewById(R.id.tv_temp);
            settle(() -> time.getText().toString().startsWith("Local time:") && temperature.length() != 0);
            assertEquals("Brussels Airport", text(activity, R.id.airport_name));
            assertEquals("Belgium", text(activity, R.id.country));
            assertEquals("BRU", text(activity, R.id.iata));
            assertEquals("EBBR", text(activity, R.id.icao));
            assertEquals("56.08m", text(activity, R.id.altitude));
            // The time is accepted for the current minute or the one before, since the minute can
            // roll over between the app formatting it and localTimes computing it. The message
            // argument shows the actual text if the check fails.
            assertTrue(time.getText().toString(), Arrays.asList(localTimes("Europe/Brussels")).contains(time.getText().toString()));
            // 14 ºC at the stand-in's Brussels; the default locale is en_US.
            assertEquals("Partly Cloudy 57 ºF", temperature.getText().toString());
            ImageView icon = activity.findViewById(R.id.iv_temp);
            assertEquals(View.VISIBLE, icon.getVisibility());
            // The shadow reports which resource the drawable was created from, so the icon is
            // checked by resource id rather than by pixels.
            assertEquals(R.mipmap.ic_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop();
        }
    }

    /**
     * A ClassCastException here means the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
