package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;

/**
 * Both a() and a(int) start AirportActivity and finish the splash, so either callback leaves it.
 * Only a() calls loadInterstitialAd first.
 */
class SplashAdListener extends com.google.android.gms.ads.a_2 {
    final SplashAdLoader loader;
    SplashAdListener(SplashAdLoader loader) {this.loader = loader;}

    @Override
    public void a() {
        loader.activity.loadInterstitialAd();
        loader.activity.startActivity(new Intent(loader.activity, AirportActivity.class));
        loader.activity.finish();
        super.a();
    }

    @Override
    public void a(int i) {
        super.a(i);

        loader.activity.startActivity(new Intent(loader.activity, AirportActivity.class));
        loader.activity.finish();
    }

    @Override
    public void d() {
        super.d();
        loader.activity.interstitialAd.a();
    }
}
