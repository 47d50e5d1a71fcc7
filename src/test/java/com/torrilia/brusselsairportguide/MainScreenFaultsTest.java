/*
 * Runs AirportActivity under Robolectric with a paused main looper and checks two branches of the
 * main screen. Each test calls ScreenSupport.startServer, which writes the system properties the
 * app reads for its weather and local-time URLs. The test then builds the activity and calls
 * settle until the watched text views have text. The first test switches the default locale to
 * France and restores it in finally. The second test starts a server and stops it at once, so the
 * URLs it set point at a server that is no longer running.
 */
package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Locale;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static org.junit.Assert.assertEquals;

/**
 * The main screen's branches: the temperature unit and icon by locale, and a service that can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenFaultsTest {

    @Test
    public void outsideUsAndEnglishShowsCelsiusWithLargeIcon() throws Exception {
        StandInServer server = ScreenSupport.startServer();
        // The default locale is process-wide. It is saved here so finally can put it back;
        // otherwise the French setting would leak into later tests, which expect en_US.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            Activity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
            TextView temperature = activity.findViewById(R.id.tv_temp);
            settle(() -> temperature.length() != 0);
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
        // Only the property writes are kept. After stop, the activity's time and weather requests
        // cannot reach the server.
        ScreenSupport.startServer().stop();
        Activity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
        TextView time = activity.findViewById(R.id.time);
        TextView name = activity.findViewById(R.id.airport_name);
        // The test waits on both views. The name is set without the network, but the time line
        // only gets its error text once the failed request reports back.
        settle(() -> time.length() != 0 && name.length() != 0);
        assertEquals(activity.getString(R.string.error_getting_time), time.getText().toString());
        assertEquals("Brussels Airport", name.getText().toString());
        // A failed request leaves the temperature empty rather than showing a value.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_temp)).getText().toString());
    }
}
