/*
 * Drives the arrivals and departures screen under Robolectric with a paused main looper. One test
 * follows the departures tile from the main screen through the intro to the schedule web page. One
 * feeds page-start and page-finish callbacks by hand to the screen's WebViewClient. One turns
 * connectivity off to reach the empty state and its retry. Every test runs between startServer and
 * stopServer, which give it its own server from ScreenSupport. The schedule helper builds the
 * screen's intent directly, so the later tests skip the main screen.
 */
package com.torrilia.brusselsairportguide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.ArrivalsDeparturesActivity;
import com.torrilia.brusselsairportguide.activity.GoogleSearchActivity;
import com.torrilia.brusselsairportguide.activity.InfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.open;
import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static com.torrilia.brusselsairportguide.ScreenSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Arrivals and departures. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArrivalsDeparturesTest {

    /**
     * Prefix every loaded schedule URL is checked against; the screen appends the type and a
     * device parameter after it, so the tests compare with startsWith rather than equality.
     */
    private static final String SCHEDULE = "http://webport.com/schedule.php?airportcode=BRU";

    private StandInServer server;

    /**
     * Runs before each test so each one gets a fresh server, and stopServer below stops it after
     * the test, so no server outlives its test.
     */
    @Before
    public void startServer() throws Exception {
        server = ScreenSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void departuresTileShowsTheIntroOnceThenTheSchedule() throws Exception {
        AirportActivity main = ScreenSupport.mainScreen();
        // The departures tile does not open the schedule first: the first started activity must be
        // the InfoActivity intro.
        main.findViewById(R.id.departures).performClick();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), startedClass(intro));

        InfoActivity info = open(InfoActivity.class, intro);
        TextView allow = info.findViewById(R.id.tv_allow);
        assertEquals("Let's go", allow.getText().toString());
        // Tapping the allow text finishes the intro; settle lets posted work run under the paused
        // looper before isFinishing is checked.
        allow.performClick();
        settle();
        assertTrue(info.isFinishing());

        // The schedule is taken from the intro's own next started activity, so the chain main,
        // intro, schedule is followed as the app builds it.
        ArrivalsDeparturesActivity page = open(ArrivalsDeparturesActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("Departures", page.getSupportActionBar().getTitle().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is passed as the assertion message so a failure prints it; the device
        // value after the prefix is not checked.
        assertTrue(loaded, loaded.startsWith(SCHEDULE + "&type=departures&device="));

        // A later tile press, here arrivals, starts the schedule screen without the intro in
        // between, which is what "once" in the test name checks.
        main.findViewById(R.id.arrivals).performClick();
        assertEquals(ArrivalsDeparturesActivity.class.getName(), startedClass(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void flightStatusLinkOpensTheWebScreenAndTheScheduleComesBack() throws Exception {
        ArrivalsDeparturesActivity page = open(ArrivalsDeparturesActivity.class, schedule("&type=arrivals"));
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A flight status link of the kind the schedule page contains, with carrier and flight
        // number in its query.
        String link = "https://www.flightstats.com/v2/flightstatus?&carrier_code=SN&carrier_num=2904&dep=BRU";
        // When the schedule WebView starts loading such a link, the screen hands it to
        // GoogleSearchActivity under the URL extra, and the WebView stays on the schedule, as the
        // last loaded URL shows.
        client.onPageStarted(web, link, null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(GoogleSearchActivity.class.getName(), startedClass(opened));
        assertEquals(link, opened.getStringExtra("URL"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(SCHEDULE + "&type=arrivals"));

        // Restarting the schedule URL itself opens no other screen but hides the WebView until
        // onPageFinished shows it again.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(View.GONE, web.getVisibility());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void offlineShowsNoConnectionAndRetryLoadsTheSchedule() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The current network info is kept so it can be put back before the retry; null makes the
        // screen see no active connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ArrivalsDeparturesActivity page = open(ArrivalsDeparturesActivity.class, schedule("&type=departures"));
        WebView web = page.findViewById(R.id.webView);
        View empty = page.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No internet connection", ((TextView) empty.findViewById(R.id.title)).getText().toString());
        // Offline, the screen loads nothing at all, so the last loaded URL stays null.
        assertNull(shadowOf(web).getLastLoadedUrl());
        ScreenSupport.assertShown(empty.findViewById(R.id.retry_button));

        // Connectivity is restored before the retry click so that the click finds an active
        // network and loads the schedule.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        empty.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(SCHEDULE + "&type=departures"));
    }

    /**
     * Builds the schedule screen's intent directly: the airport from ScreenSupport.brussels under
     * extra_data and a query suffix such as &type=arrivals under flight_mode.
     */
    private static Intent schedule(String mode) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), ArrivalsDeparturesActivity.class)
                .putExtra("extra_data", ScreenSupport.brussels())
                .putExtra("flight_mode", mode);
    }
}
