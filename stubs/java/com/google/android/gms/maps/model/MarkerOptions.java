/*
 * Stand-in for Google Maps' MarkerOptions (play-services-maps). The real map renders through Play
 * services, which these machines and Robolectric lack; this one only collects what a marker is
 * made from.
 */
package com.google.android.gms.maps.model;

/**
 * Chainable: each setter returns this.
 */
public final class MarkerOptions {

    /**
     * Package-private with no getters, unlike the real MarkerOptions.
     */
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
