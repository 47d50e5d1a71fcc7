/*
 * Drives the main screen's search, from typed text to the airport shown. The test first waits for
 * Brussels to load, so any later change to the name, time or temperature can only come from the
 * pick. It types into the AutoCompleteTextView, waits for the filter to leave one suggestion,
 * builds that row from the adapter and clicks it. The screen must keep Brussels just short of two
 * seconds, then switch to JFK with New York's time and weather from the StandInServer.
 */
package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.localTimes;
import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An airport typed into the search field and picked from the drop-down is shown after the
 * 2 s delay, with its own local time and weather.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {

    @Test
    public void pickedAirportIsShownAfterTwoSeconds() throws Exception {
        StandInServer server = ScreenSupport.startServer();
        try {
            Activity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
            TextView name = activity.findViewById(R.id.airport_name);
            TextView time = activity.findViewById(R.id.time);
            TextView temperature = activity.findViewById(R.id.tv_temp);
            settle(() -> time.getText().toString().startsWith("Local time:") && temperature.length() != 0);
            assertEquals("Brussels Airport", name.getText().toString());

            AutoCompleteTextView search = activity.findViewById(R.id.editText);
            search.setText("new");
            // Filtering finishes asynchronously, so settle repeats until the adapter holds exactly
            // the one match for "new".
            settle(() -> search.getAdapter().getCount() == 1);
            // The row comes straight from the adapter, with a temporary FrameLayout as its parent,
            // rather than from the popup.
            View row = search.getAdapter().getView(0, null, new FrameLayout(activity));
            assertEquals("New York, United States", ((TextView) row.findViewById(R.id.city)).getText().toString());
            row.performClick();
            // The pick clears the field at once, before the delayed switch.
            assertEquals("", search.getText().toString());
            TextView altitude = activity.findViewById(R.id.altitude);
            // Advancing the looper clock 1900 ms, with no real sleep, stops just short of the 2 s
            // delay, so Brussels's 56.08m must still show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals("56.08m", altitude.getText().toString());
            // settle's rounds carry the clock past 2 s and give the new requests real time. The
            // test waits for both new texts, because the time and the weather arrive separately.
            settle(() -> temperature.getText().toString().startsWith("Clear")
                    && Arrays.asList(localTimes("America/New_York")).contains(time.getText().toString()));
            assertEquals("John F. Kennedy International Airport", name.getText().toString());
            assertEquals("JFK", ((TextView) activity.findViewById(R.id.iata)).getText().toString());
            assertEquals("KJFK", ((TextView) activity.findViewById(R.id.icao)).getText().toString());
            assertEquals("3.96m", altitude.getText().toString());
            assertTrue(time.getText().toString(), Arrays.asList(localTimes("America/New_York")).contains(time.getText().toString()));
            // 21 ºC at the stand-in's New York.
            assertEquals("Clear 69 ºF", temperature.getText().toString());
        } finally {
            server.stop();
        }
    }
}
