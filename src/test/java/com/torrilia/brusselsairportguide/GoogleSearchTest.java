/*
 * Tests GoogleSearchActivity, the web page screen opened with a URL extra. The tests cover the
 * title it derives from the URL, the share action, the follow-up search after a flight status page
 * finishes, the delayed hide of the loading animation, and the offline error with retry. Screens
 * are opened straight from the page helper, except in the lounges test, which goes through the
 * main screen's tile. WebViewClient callbacks are called by hand, which fixes the order of start,
 * finish and error events, and idleFor advances the paused main looper where a delay is involved.
 */
package com.torrilia.brusselsairportguide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.GoogleSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.open;
import static com.torrilia.brusselsairportguide.ScreenSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages screen: title from the URL, share button, retry. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoogleSearchTest {

    /**
     * A flight status URL whose carrier_code and carrier_num values give the expected title SN
     * 2904.
     */
    private static final String FLIGHT = "https://www.flightstats.com/v2/flightstatus?&carrier_code=SN&carrier_num=2904&dep=BRU";

    @Test
    public void loungesTileOpensTheLoungePage() throws Exception {
        // A server is started only here, because this is the one test that builds the main screen;
        // the others open the web screen directly.
        StandInServer server = ScreenSupport.startServer();
        AirportActivity main = ScreenSupport.mainScreen();
        main.findViewById(R.id.vip).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoogleSearchActivity.class.getName(), startedClass(intent));

        GoogleSearchActivity page = open(GoogleSearchActivity.class, intent);
        assertEquals("Airport Lounges", page.getSupportActionBar().getTitle().toString());
        // The lounge page is the airport's own lounge URL, loaded unchanged.
        assertEquals(ScreenSupport.brussels().getLoungeUrl(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        server.stop();
    }

    @Test
    public void flightStatusPageIsTitledByTheFlightAndShared() throws Exception {
        GoogleSearchActivity page = open(GoogleSearchActivity.class, page(FLIGHT));
        assertEquals("SN 2904 Flight Status", page.getSupportActionBar().getTitle().toString());

        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The share item is clicked through its action view, which is expected to start a chooser.
        toolbar.getMenu().findItem(R.id.shareFlight).getActionView().performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the start of the text is fixed: the "My flight" line, the URL, then a line break;
        // anything after that is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My flight\n" + FLIGHT + "\n"));
    }

    @Test
    public void finishedFlightStatusPageLooksTheFlightUpOnGoogle() throws Exception {
        GoogleSearchActivity page = open(GoogleSearchActivity.class, page(FLIGHT));
        WebView web = page.findViewById(R.id.webview);
        // When the flight status page finishes, the screen loads a search for the flight in the
        // same WebView, with the words of the query joined by plus signs.
        shadowOf(web).getWebViewClient().onPageFinished(web, FLIGHT);
        assertEquals("https://www.google.com/search?q=SN+2904+flight+status", shadowOf(web).getLastLoadedUrl());

        // Opening that search URL gives the same title, so the title is taken from the search
        // query as well as from the flight status parameters.
        GoogleSearchActivity google = open(GoogleSearchActivity.class, page(shadowOf(web).getLastLoadedUrl()));
        assertEquals("SN 2904 Flight Status", google.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void loadingAnimationHidesASecondAfterThePageFinishedUnlessAnotherStarted() throws Exception {
        String url = "https://en.wikipedia.org/wiki/Brussels_Airport";
        GoogleSearchActivity page = open(GoogleSearchActivity.class, page(url));
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View loading = page.findViewById(R.id.anim_progress);

        // Finish then start: the hide is pending, and the page started after it must keep the
        // animation visible past the 1100 ms idle.
        client.onPageFinished(web, url);
        client.onPageStarted(web, url, null);
        // idleFor moves the paused main looper's clock 1100 ms ahead, just past one second, and
        // runs whatever has come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, loading.getVisibility());

        // A finish with no start after it hides the animation once the delay has passed.
        client.onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void loadErrorOfflineShowsNoConnectionAndRetryReloads() throws Exception {
        String url = "https://www.brusselsairport.be";
        GoogleSearchActivity page = open(GoogleSearchActivity.class, page(url));
        WebView web = page.findViewById(R.id.webview);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Loading a different URL first means the retry's reload of url shows as a change in the
        // last loaded URL.
        web.loadUrl("about:blank"); // so that the retry's reload shows

        // A host lookup error on the main frame while offline must give the no-connection view and
        // stop the loading animation.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(url), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        });
        View empty = page.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No internet connection", ((TextView) empty.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.anim_progress).getVisibility());
        ScreenSupport.assertShown(empty.findViewById(R.id.retry_button));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        empty.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.anim_progress).getVisibility());
    }

    /**
     * Builds a minimal request for the given URL: main frame, a plain GET with no redirect,
     * gesture or headers.
     */
    private static WebResourceRequest mainFrame(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Intent for the web screen, with the page to show under the URL extra.
     */
    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), GoogleSearchActivity.class).putExtra("URL", url);
    }
}
