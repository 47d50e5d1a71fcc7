/*
 * Robolectric tests of the airline screen, driven the way a user would drive it. The search helper
 * types text, lets the main looper settle, and checks that the result list is shown. Tapping a row
 * fills the detail views, and the website and Wikipedia buttons either start GoogleSearchActivity
 * with a URL extra or show a toast. Only the first test needs the StandInServer.
 */
package com.torrilia.brusselsairportguide;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirlineActivity;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.GoogleSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.open;
import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static com.torrilia.brusselsairportguide.ScreenSupport.startedClass;
import static com.torrilia.brusselsairportguide.ScreenSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Airlines: search the bundled list, show one airline, open its pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AirlineTest {

    @Test
    public void searchPickAndOpenTheAirlineWebsite() throws Exception {
        // Started before the main screen so that anything the screen requests at launch gets an
        // answer; it is stopped at the end.
        StandInServer server = ScreenSupport.startServer();
        AirportActivity main = ScreenSupport.mainScreen();
        main.findViewById(R.id.airlines_info).performClick();
        // Opening the airline screen through the intent the main screen started also checks that
        // the airlines button launches it.
        AirlineActivity airlines = open(AirlineActivity.class, shadowOf(main).getNextStartedActivity());

        // A case-insensitive fragment is typed, and exactly one bundled airline is expected to
        // match it.
        RecyclerView list = search(airlines, "luft");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lufthansa", ((TextView) list.getChildAt(0)).getText().toString());
        tapRow(list, 0);
        // Showing the details is asynchronous under the paused looper, so the checks below run
        // only after settle.
        settle();

        // Choosing an airline swaps the views: the detail layout becomes visible and the result
        // list is hidden.
        assertEquals(View.VISIBLE, airlines.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Lufthansa", text(airlines, R.id.airline_name));
        assertEquals("LH", text(airlines, R.id.iata));
        assertEquals("DLH", text(airlines, R.id.icao));
        assertEquals("LUFTHANSA", text(airlines, R.id.call_sign));
        assertEquals("1953", text(airlines, R.id.foundation));
        assertEquals("Frankfurt Airport, Munich Airport", text(airlines, R.id.hub_airports));
        assertEquals("Germany", text(airlines, R.id.headquarters));

        // The website opens inside the app, with the address in the "URL" extra, rather than in an
        // external browser intent.
        airlines.findViewById(R.id.airline_website).performClick();
        Intent web = shadowOf(airlines).getNextStartedActivity();
        assertEquals(GoogleSearchActivity.class.getName(), startedClass(web));
        assertEquals("https://www.lufthansa.com", web.getStringExtra("URL"));
        server.stop();
    }

    @Test
    public void airlineWithoutWebsiteSaysNotAvailableAndItsWikipediaOpens() throws Exception {
        // Opened directly by intent, without the main screen or a server, since everything it
        // shows comes from bundled data.
        AirlineActivity airlines = open(AirlineActivity.class, new Intent(RuntimeEnvironment.getApplication(), AirlineActivity.class));
        RecyclerView list = search(airlines, "SABENA");
        tapRow(list, 0);
        settle();
        assertEquals("Sabena", text(airlines, R.id.airline_name));

        airlines.findViewById(R.id.airline_website).performClick();
        // When the airline has no website, no activity starts and only the toast below appears.
        assertNull(shadowOf(airlines).getNextStartedActivity());
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());

        airlines.findViewById(R.id.wikipedia).performClick();
        Intent web = shadowOf(airlines).getNextStartedActivity();
        assertEquals("https://en.wikipedia.org/wiki/Sabena", web.getStringExtra("URL"));
        // The "Wikipedia" extra carries the same word as its value, which marks this start apart
        // from a website start.
        assertEquals("Wikipedia", web.getStringExtra("Wikipedia"));
    }

    @Test
    public void clearButtonEmptiesTheSearchAndHidesTheList() throws Exception {
        AirlineActivity airlines = open(AirlineActivity.class, new Intent(RuntimeEnvironment.getApplication(), AirlineActivity.class));
        RecyclerView list = search(airlines, "air");
        // Three bundled airlines match "air", so the list is visible and non-empty before the
        // clear button is pressed.
        assertEquals(3, list.getAdapter().getItemCount());

        airlines.findViewById(R.id.search_close).performClick();
        assertEquals("", ((EditText) airlines.findViewById(R.id.editText)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Each keystroke filters again, and the list still answers a tap with one handler.
     */
    @Test
    public void typingLetterByLetterKeepsOneTapHandler() throws Exception {
        AirlineActivity airlines = open(AirlineActivity.class, new Intent(RuntimeEnvironment.getApplication(), AirlineActivity.class));
        search(airlines, "l");
        search(airlines, "lu");
        // Only the last search's list is checked; if every keystroke attached another tap handler,
        // this count would be 3.
        assertEquals(1, ScreenSupport.tapHandlers(search(airlines, "luf")));
    }

    private static RecyclerView search(AirlineActivity airlines, String text) throws InterruptedException {
        ((EditText) airlines.findViewById(R.id.editText)).setText(text);
        // The filter runs when the text changes, so the list is read only after the looper
        // settles.
        settle();
        RecyclerView list = airlines.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /**
     * Every id passed here must belong to a TextView, or the cast fails.
     */
    private static String text(AirlineActivity airlines, int id) {
        return ((TextView) airlines.findViewById(id)).getText().toString();
    }
}
