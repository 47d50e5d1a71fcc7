/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads). Ads come from an ad network
 * through Play services, neither of which is here, so no ad ever loads: each load reports no fill
 * to the listener, later on the main thread, and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener set when the answer comes gets onAdFailedToLoad(ERROR_CODE_NO_FILL).
     */
    public void loadAd(AdRequest adRequest) {
        // There is no check for a missing ad unit ID, whereas the library throws
        // IllegalStateException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * No ad is ever loaded, so nothing is shown.
     */
    public void show() {
    }
}
