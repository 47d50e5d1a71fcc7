/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads). Ads come from an ad network
 * through Play services, neither of which is here, so the ad classes are plain stand-ins.
 */
package com.google.android.gms.ads;

/**
 * Told what became of an ad; every callback does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * Unlike the library's AdListener, there is no onAdOpened or onAdClicked here.
     */
    public void onAdClosed() {
    }

    /**
     * errorCode is one of AdRequest's ERROR_CODE_ values.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
