/*
 * Creates one interstitial ad for this activity and sets its unit id. It wires the listener
 * through SplashAdLoader and then requests the first ad. The rest of the flow runs from the
 * listener's callbacks, not from this class.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrilia.brusselsairportguide.R;

/**
 * Launcher screen. It loads an interstitial ad, and SplashAdListener moves on to AirportActivity
 * when the ad closes or fails to load.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The ad network's public test unit for interstitials.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this);
        // The unit id must be set before any loadAd call.
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        // The listener is set before the first load so no load result can be missed.
        new SplashAdLoader(this).run();
        loadInterstitialAd();
    }

    /**
     * Each call sends a fresh request built with default settings. It is package-private, so
     * callers in this package can trigger it too.
     */
    void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
