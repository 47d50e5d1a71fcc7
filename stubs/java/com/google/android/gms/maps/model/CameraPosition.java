/*
 * Stand-in for Google Maps' CameraPosition (play-services-maps). The real map renders through Play
 * services, which these machines and Robolectric lack; this one says where the plain stand-in
 * GoogleMap's camera is, as its camera-change listener receives it.
 */
package com.google.android.gms.maps.model;

/**
 * Holds no tilt or bearing, which the real class also carries.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
