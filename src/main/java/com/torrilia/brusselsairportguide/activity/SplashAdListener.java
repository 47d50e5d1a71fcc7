package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Both onAdClosed() and onAdFailedToLoad(int) start AirportActivity and finish the splash, so either
 * callback leaves it. Only onAdClosed() calls loadInterstitialAd first.
 */
class SplashAdListener extends AdListener {
    final SplashAdLoader loader;
    SplashAdListener(SplashAdLoader loader) {this.loader = loader;}

    @Override
    public void onAdClosed() {
        loader.activity.loadInterstitialAd();
        loader.activity.startActivity(new Intent(loader.activity, AirportActivity.class));
        loader.activity.finish();
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);

        loader.activity.startActivity(new Intent(loader.activity, AirportActivity.class));
        loader.activity.finish();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        loader.activity.interstitialAd.show();
    }
}
