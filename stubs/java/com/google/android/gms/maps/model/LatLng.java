/*
 * Stand-in for Google Maps' LatLng (play-services-maps). The real map renders through Play
 * services, which these machines and Robolectric lack, so the map classes here are plain
 * stand-ins; this one is a point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Not clamped or wrapped as in the real LatLng.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
