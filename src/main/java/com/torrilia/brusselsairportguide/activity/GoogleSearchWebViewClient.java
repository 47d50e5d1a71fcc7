/*
 * Drives the WebView in GoogleSearchActivity. Every link loads in place, page starts and finishes
 * toggle the activity's pageLoaded flag and progress bar, and injected scripts hide clutter on
 * finished pages. Flight-status pages are turned into a web search for the flight, while two other
 * kinds of URL set the toolbar title. HideLoadingRunnable, posted after each finish, hides the
 * loading animation only if no new page has started in the meantime.
 */
package com.torrilia.brusselsairportguide.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.utils.AppUiUtils;

class GoogleSearchWebViewClient extends WebViewClient {
    final GoogleSearchActivity activity;

    GoogleSearchWebViewClient(GoogleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading every URL in the same view and returning true keeps all navigation inside this
        // WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.pageLoaded = false;
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Each script indexes [0] or looks up an id; when the element is absent, the script fails
        // in the page and the later scripts still run as separate loads.
        view.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('FAVrq RlsRgd if3fsrskHA_Q-WI_562leVwQ')[0].style.display='none'; " + "})()");
        view.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('uysxde if3fsrskHA_Q-vHhAzc29eDw')[0].style.display='none'; " + "})()");
        view.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('wiCzRb')[0].style.display='none'; " + "})()");
        view.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('ehbJYe')[0].style.display='none'; " + "})()");
        view.loadUrl("javascript:(function() { " +
                "document.getElementById('cnsp').style.display='none';" + "})()");
        super.onPageFinished(view, url);
        activity.pageLoaded = true;
        // pageLoaded is set before the 1000 ms post; if onPageStarted fires within that second it
        // clears the flag, and the animation stays up.
        new Handler().postDelayed(new HideLoadingRunnable(this), 1000);
        activity.progressBar.setVisibility(View.GONE);
        if (url.contains("flightstatus")) {
            // The offsets 14 and 13 are the lengths of the two parameter names including their &
            // and =. Example: ...&carrier_code=AB&carrier_num=123&dep=... yields AB and 123 and a
            // search for AB+123+flight+status. The parameters must appear in that order, followed
            // by &dep, or substring throws.
            int startOfCarrierCode = url.indexOf("&carrier_code=") + 14;
            int endOfCarrierCode = url.indexOf("&carrier_num=");
            int startOfCarrierNo = url.indexOf("&carrier_num=") + 13;
            int endOfCarrierNo = url.indexOf("&dep");

            String carrierCode = url.substring(startOfCarrierCode, endOfCarrierCode);
            String carrierNo = url.substring(startOfCarrierNo, endOfCarrierNo);
            Log.e("index....", startOfCarrierCode + "\n" + endOfCarrierCode + "\n" + carrierCode + "\n" + carrierNo);

            String searchUrl = "https://www.google.com/search?q=" + carrierCode + "+" + carrierNo + "+flight+status";
            activity.webView.loadUrl(searchUrl);
        } else if (url.contains("wikipedia")) {
            activity.getSupportActionBar().setTitle("Wikipedia");
        } else if (url.contains("prioritypass")) {
            activity.getSupportActionBar().setTitle("Lounges");
            // Clicks the first row-trigger element, then hides the bottom section, the app banners
            // and the cookie bar on these pages.
            activity.webView.loadUrl("javascript:(function() { document.getElementsByClassName('row-trigger')[0].click();})()");
            view.loadUrl("javascript:(function() { " +
                    "document.getElementsByClassName('bottom')[0].style.display='none'; " + "})()");
            view.loadUrl("javascript:(function() { " +
                    "document.getElementsByClassName('app-banner rich-text android')[0].style.display='none'; " + "})()");
            view.loadUrl("javascript:(function() { " +
                    "document.getElementsByClassName('app-banner rich-text hidden ios')[0].style.display='none'; " + "})()");
            view.loadUrl("javascript:(function() { " +
                    "document.getElementById('cookie-bar').style.display='none';" + "})()");
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        AppUiUtils.dismissProgressDialog();
        activity.loadingAnimation.setVisibility(View.GONE);
        // Only a lost connection shows the empty view; other errors just stop the loading
        // indicators.
        if (!activity.networkChecker.isOnline()) {
            try {
                activity.showEmptyView(activity.getString(R.string.no_connection));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
