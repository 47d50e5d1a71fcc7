/*
 * Loads one of two comparison web pages into a WebView, chosen by the int extra "extra" of the
 * starting intent.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrilia.brusselsairportguide.R;

/**
 * Shows the flight comparison page for "extra" 1 and the hotel comparison page for 2.
 */
public class ComparisonActivity extends AppCompatActivity {
    @BindView(R.id.webview)
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison);
        ButterKnife.bind(this);
        // JavaScript is switched on before any page loads. The plain WebViewClient keeps
        // navigation inside this WebView instead of handing links to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Any other value, including the default 0 when the extra is absent, matches no case and
        // leaves the WebView empty.
        switch (getIntent().getIntExtra("extra", 0)) {
            case 1:
                webView.loadUrl(getString(R.string.flight_comparison_url));
                break;
            case 2:
                webView.loadUrl(getString(R.string.hotel_comparison_url));
                break;
        }
    }
}
