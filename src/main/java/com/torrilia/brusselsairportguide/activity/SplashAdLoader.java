/*
 * When run, attaches a SplashAdListener to the splash activity's interstitial ad, so the ad's
 * callbacks decide when the splash screen is left.
 */
package com.torrilia.brusselsairportguide.activity;

class SplashAdLoader implements Runnable {
    final SplashActivity activity;
    SplashAdLoader(SplashActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        activity.interstitialAd.setAdListener(new SplashAdListener(this));
    }
}
