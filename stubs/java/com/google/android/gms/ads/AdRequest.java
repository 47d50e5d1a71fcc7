/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads). Ads come from an ad network
 * through Play services, neither of which is here; this request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * The ad network had no ad to give.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * This Builder has no addTestDevice or keyword setters, unlike the library's.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
