/*
 * Shows an airport's arrival or departure board in a WebView. onCreate reads the Airport, the
 * flight mode and the title choice from the intent, works out the device and language parameters,
 * and then calls configureWebView. configureWebView either loads the schedule page or, when
 * offline, shows the empty view with a retry button. applyPageStyle injects CSS and scripts into
 * the loaded page, and only then reveals the WebView and hides the progress indicators.
 * airportQuery, flightMode, deviceParam and language all feed the request URL, so they must be set
 * before configureWebView runs, which is why onCreate calls it last.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.NetworkChecker;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.utils.AppUiUtils;

import java.util.Locale;

public class ArrivalsDeparturesActivity extends AppCompatActivity {
    NetworkChecker networkChecker;
    private Airport airport;
    String airportQuery;
    WebView webView;
    ProgressBar progressBar;
    private Toolbar toolbar;
    String flightMode;
    String deviceParam;
    String language;

    /**
     * Reveals the empty layout, puts the message in its title and wires the retry button to a
     * RefreshClickListener for this activity; hideEmptyView undoes the visibility change.
     */
    void showEmptyView(String title) {
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.title)).setText(title);
        Button tryButton = emptyView.findViewById(R.id.retry_button);
        tryButton.setOnClickListener(new RefreshClickListener(this));

    }

    final void applyPageStyle() {
        try {
            // The injected style hides every div, gives the table's first row a header look,
            // alternates the colors of odd and even rows and darkens the body. The script adds it
            // to the page head through a new style element, using styleSheet.cssText where that
            // property exists and a text node otherwise.
            webView.loadUrl("javascript:(function() {var css = ' div{visibility: hidden} td span{color: #fff !important;} table {margin-top: 0px !important; padding-top: 0px !important;}" +
                    "tr:first-child{\n" +
                    "  background: #fff !important;\n" +
                    "}\n" +
                    "tr:first-child th{\n" +
                    "  color: #353a3e !important;\n" +
                    "}" +
                    "tr:nth-child(odd)\n" +
                    "{background: #3ea4d4;\n" +
                    "}\n" +
                    "\n" +
                    "tr:nth-child(even)\n" +
                    "{background: #4fc3f7;\n" +
                    "}" +
                    "body{background-color: #353a3e !important;}',\n" +
                    "                head = document.head || document.getElementsByTagName('head')[0],\n" +
                    "                style = document.createElement('style');\n" +
                    "\n" +
                    "        style.type = 'text/css';\n" +
                    "        if (style.styleSheet){\n" +
                    "            style.styleSheet.cssText = css;\n" +
                    "        } else {\n" +
                    "            style.appendChild(document.createTextNode(css));\n" +
                    "        }\n" +
                    "\n" +
                    "        head.appendChild(style); })()");
            // The time-frame selector sits inside a div hidden by the style above; setting
            // visibility to visible on the element itself overrides the inherited hidden value, so
            // that control alone stays shown.
            webView.loadUrl("javascript:(function() { document.getElementById('cmbTimeFrame').style.visibility='visible';})()");
            // Hides the first element with the navbar classes; if the page has none, the script
            // fails inside the page and nothing is thrown here.
            webView.loadUrl("javascript:(function() { document.getElementsByClassName('navbar navbar-default navbar-inverse')[0].style.display='none';})()");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if a script call threw, so the progress dialog and bar are cleared once
        // styling has been attempted; the WebView is shown only after the style scripts are
        // issued.
        AppUiUtils.dismissProgressDialog();
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrivals_departures);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.arrivals));

        networkChecker = new NetworkChecker(this);

        airport = (Airport) getIntent().getExtras().getSerializable("extra_data");
        if (airport != null) {
            airportQuery = "?airportcode=" + airport.getIata();
        }
        // flightMode is appended verbatim between airportQuery and deviceParam, so it must carry
        // its own & separator.
        flightMode = getIntent().getExtras().getString("flight_mode");

        // The title set above is the default; a non-null Departures extra switches it only when no
        // Arrivals extra is present.
        if (getIntent().getStringExtra("Arrivals") != null) {
            getSupportActionBar().setTitle(getString(R.string.arrivals));
        } else if (getIntent().getStringExtra("Departures") != null) {
            getSupportActionBar().setTitle(getString(R.string.departures));
        }

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        deviceParam = isTablet() ? "&device=ipad" : "&device=iphone";
        language = Locale.getDefault().getLanguage();
        configureWebView();
    }

    final void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setEnableSmoothTransition(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        else
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new ArrivalsWebViewClient(this));

        if (networkChecker.isOnline()) {
            // Example: IATA code AB, flight mode &x=1, a phone and an English locale give the
            // query ?airportcode=AB&x=1&device=iphone&ml=en.
            webView.loadUrl("http://webport.com/schedule.php" + airportQuery + flightMode + deviceParam + "&ml=" + language);
        } else {
            try {
                showEmptyView(getString(R.string.no_connection));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideEmptyView() {
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    // Treats screens with a diagonal of at least 6.5 inches as tablets
    boolean isTablet() {
        // Example: 1080 by 1920 pixels at 420 dpi on both axes gives 2.57 and 4.57 inches, a
        // 5.25-inch diagonal, so the phone parameter is sent. Dividing by mDensity of 1 leaves the
        // pixel counts unchanged.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float mWidthPixels = metrics.widthPixels;
        float mHeightPixels = metrics.heightPixels;
        float mDensity = 1;

        float screenWidth = mWidthPixels / mDensity;
        float screenHeight = mHeightPixels / mDensity;
        float horizontal = screenWidth / metrics.xdpi;
        float vertical = screenHeight / metrics.ydpi;

        double diagonal = Math.sqrt(horizontal * horizontal + vertical * vertical);
        if (diagonal >= 6.5) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly, so back never steps through pages the WebView has navigated
        // to.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the WebView's own processing in step with the activity lifecycle.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
