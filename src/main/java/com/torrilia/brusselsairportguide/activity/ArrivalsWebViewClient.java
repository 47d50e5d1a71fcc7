package com.torrilia.brusselsairportguide.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.utils.AppUiUtils;

class ArrivalsWebViewClient extends WebViewClient{
    final ArrivalsDeparturesActivity activity;
    ArrivalsWebViewClient(ArrivalsDeparturesActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPageFinished(WebView view, String url) {

        // The page style is applied every time a load finishes, including the schedule loads
        // started by the redirects in onPageStarted.
        activity.applyPageStyle();
        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
        view.setVisibility(View.GONE);
        AppUiUtils.showProgressDialog(activity);
        activity.progressBar.setVisibility(View.GONE);
        // The schedule URL is assembled as base + airportQuery + flightMode + deviceParam + "&ml="
        // + language, so those activity fields must already hold their query fragments when a
        // redirect happens.
        if (url.contains("flightstatus")) {

            activity.startActivity(new Intent(activity, GoogleSearchActivity.class)
                    .putExtra("URL", url));
            activity.webView.clearHistory();
            activity.webView.loadUrl("http://webport.com/schedule.php" + activity.airportQuery + activity.flightMode + activity.deviceParam + "&ml=" + activity.language);
            activity.webView.goBack();


        } else if (url.contains("www.google.de/search")) {
            Log.e("google.de/search: Full URL", url);
            activity.startActivity(new Intent(activity, GoogleSearchActivity.class)
                    .putExtra("URL", url));

            activity.webView.clearHistory();
            activity.webView.loadUrl("http://webport.com/schedule.php" + activity.airportQuery + activity.flightMode + activity.deviceParam + "&ml=" + activity.language);
            activity.webView.goBack();

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // The error view is shown only when the network checker reports no connection; other load
        // errors leave the page as it is.
        if (!activity.networkChecker.isOnline()) {
            //show error
            try {
                // Any exception from building the empty view is printed and swallowed, so the
                // callback itself does not throw.
                activity.showEmptyView(activity.getString(R.string.no_connection));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
