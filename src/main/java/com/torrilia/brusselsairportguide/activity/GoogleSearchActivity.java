/*
 * Shows a web page passed in the "URL" extra inside a WebView, with a toolbar title worked out
 * from the URL or from an optional name extra. onCreate reads the extras, picks the title, then
 * loads the page through one of two setups: a fuller one for flight status pages and a basic one
 * for everything else. ProgressChromeClient reports load progress to onProgress, which drives the
 * horizontal bar. An empty view with a retry button can be shown by showEmptyView;
 * RetryButtonClickListener hides it and reloads through the basic setup. Flight pages also get a
 * bouncing share button in the toolbar menu.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrilia.brusselsairportguide.NetworkChecker;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.utils.ProgressChromeClient;

public class GoogleSearchActivity extends AppCompatActivity implements ProgressChromeClient.ProgressListener {

    WebView webView;

    ProgressBar progressBar;
    LottieAnimationView loadingAnimation;
    NetworkChecker networkChecker;
    private Toolbar toolbar;
    private String url;
    boolean pageLoaded = false;

    private String title = "";
    private ProgressBar roundProgressBar;
    private ImageView shareButton;

    /**
     * Shows the full-screen empty view with the given message. Its retry button hides the view
     * again and reloads through setupBasicWebView, whatever setup was used first.
     */
    void showEmptyView(String message) {
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.title)).setText(message);
        emptyView.findViewById(R.id.retry_button).setOnClickListener(new RetryButtonClickListener(this));
    }

    /**
     * Steps back through the WebView's own history first, so the activity finishes only when there
     * is no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_search);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "URL" extra is required: later code calls url.contains without a null check, so a
        // missing extra throws.
        url = getIntent().getStringExtra("URL");

        networkChecker = new NetworkChecker(this);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        roundProgressBar = findViewById(R.id.progressBar_round);
        loadingAnimation = findViewById(R.id.anim_progress);

        // Takes the first non-null of the "Wikipedia", "Airport" and "Airline" extras. If none is
        // set, title stays empty and the URL itself becomes the title below.
        if (getIntent().getStringExtra("Wikipedia") != null) {
            title = getIntent().getStringExtra("Wikipedia");
        } else if (getIntent().getStringExtra("Airport") != null) {
            title = getIntent().getStringExtra("Airport");
        } else if (getIntent().getStringExtra("Airline") != null) {
            title = getIntent().getStringExtra("Airline");
        }

        // The branches are tested in order and the first substring match wins, so a URL containing
        // both "wikipedia" and "flightstatus" is titled "Wikipedia".
        if (url.contains("wikipedia")) getSupportActionBar().setTitle("Wikipedia");
        else if (url.contains("prioritypass")) getSupportActionBar().setTitle("Airport Lounges");
        else if (url.contains("flightstatus")) {
            // Carrier code and number are read from the query parameters of the flight status URL
            int startOfCarrierCode = url.indexOf("&carrier_code=") + 14;
            int endOfCarrierCode = url.indexOf("&carrier_num=");
            int startOfCarrierNum = url.indexOf("&carrier_num=") + 13;
            int endOfCarrierNum = url.indexOf("&dep");


            String carrierCode = url.substring(startOfCarrierCode, endOfCarrierCode);
            String carrierNum = url.substring(startOfCarrierNum, endOfCarrierNum);
            Log.e("index....", startOfCarrierCode + "\n" + endOfCarrierCode + "\n" + carrierCode + "\n" + carrierNum);

            getSupportActionBar().setTitle(carrierCode + " " + carrierNum + " Flight Status");
        } else if (url.contains("https://www.google")) {
            try {
                int startOfFlightNo = url.indexOf("q=") + 2;
                int endOfFlightNo = url.indexOf("+flight");
                String flightNo = url.substring(startOfFlightNo, endOfFlightNo).replaceAll("\\+", " ");
                Log.e("Flight Number ", flightNo);
                getSupportActionBar().setTitle(flightNo + " Flight Status");
            } catch (Exception e) {
                e.printStackTrace();
                getSupportActionBar().setTitle("Flight Status");
            }
        } else {
            if (title != null && !title.isEmpty()) {
                getSupportActionBar().setTitle(title);
            } else getSupportActionBar().setTitle(url);
        }

        // Only flight status pages get the extended settings; any other URL, including Google
        // flight searches, uses the basic setup.
        if (url.contains("flightstatus")) {
            setupFlightWebView();
        } else {
            setupBasicWebView();
        }
    }

    /**
     * Turns on JavaScript, storage, multiple windows and no-cache loading for flight status pages.
     * A WebView holds one chrome client, so the plain WebChromeClient set later in this method
     * replaces the ProgressChromeClient. Calls to onProgress therefore depend on the client that
     * is left in place.
     */
    private void setupFlightWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setEnableSmoothTransition(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Hardware layer rendering is used from KitKat on; older versions fall back to software
        // rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.setWebViewClient(new GoogleSearchWebViewClient(this));
    }

    /**
     * Left non-private so RetryButtonClickListener can reload the page. It also makes the Lottie
     * loading animation visible; nothing in this class hides it again.
     */
    final void setupBasicWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.loadUrl(url);
        loadingAnimation.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new GoogleSearchWebViewClient(this));
    }

    /**
     * Receives the page load percentage from ProgressChromeClient. The bar is hidden only when the
     * value is exactly 100, and it is never shown again here.
     */
    @Override
    public void onProgress(int prog) {
        progressBar.setProgress(prog);
        if (prog == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only for flight pages, the same two URL patterns used for flight
        // titles in onCreate.
        if (url.contains("flightstatus") || url.contains("https://www.google")) {
            getMenuInflater().inflate(R.menu.menu_flight_share, menu);

            final MenuItem menuItem = menu.findItem(R.id.shareFlight);
            shareButton = (ImageView) menuItem.getActionView();
            shareButton.setPadding(0, 0, 30, 0);
            if (shareButton != null) {
                shareButton.setImageResource(R.drawable.ic_share_white);

                try {
                    // Bounces the share icon after a 2000 ms delay, for 750 ms per run, repeated
                    // twice. Any failure from the animation library is only logged, so the menu
                    // still works.
                    YoYo.with(Techniques.Bounce)
                            .delay(2000)
                            .duration(750)
                            .repeat(2)
                            .playOn(shareButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareButton.setOnClickListener(new ShareButtonClickListener(this));
            }
        }
        // Returns true on every path, so the menu is shown even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow finishes the activity outright, unlike the back key, which first
        // steps back through the web history.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the view only when it is currently visible.
     */
    public void hideEmptyView() {
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView.getVisibility() == View.VISIBLE)
            emptyView.setVisibility(View.GONE);
    }
}
