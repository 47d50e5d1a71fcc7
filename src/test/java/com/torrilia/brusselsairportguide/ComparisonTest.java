/*
 * Checks that the drawer's flight comparison and hotel comparison items each start
 * ComparisonActivity on the expected page. Each started intent is opened through loaded, which
 * reports the URL the page's WebView loaded.
 */
package com.torrilia.brusselsairportguide;

import android.support.design.widget.NavigationView;
import android.webkit.WebView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.ComparisonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Flight and hotel comparison pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ComparisonTest {

    @Test
    public void drawerItemsOpenTheFlightAndHotelComparisonPages() throws Exception {
        // The server is started before the main screen is built and stopped only after both pages
        // have been checked.
        StandInServer server = ScreenSupport.startServer();
        AirportActivity main = ScreenSupport.mainScreen();
        NavigationView drawer = main.findViewById(R.id.nav_view);

        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer, and leaves one started intent to take.
        drawer.getMenu().performIdentifierAction(R.id.flight_comp, 0);
        assertEquals("https://www.skyscanner.net/", loaded(shadowOf(main).getNextStartedActivity()));
        drawer.getMenu().performIdentifierAction(R.id.hotel_comp, 0);
        assertEquals("https://www.booking.com/", loaded(shadowOf(main).getNextStartedActivity()));
        server.stop();
    }

    /**
     * Opens the started intent as a ComparisonActivity and returns the URL its WebView loaded; the
     * view id here is webview in lower case, unlike the schedule screen's webView.
     */
    private static String loaded(android.content.Intent intent) throws InterruptedException {
        ComparisonActivity page = open(ComparisonActivity.class, intent);
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
