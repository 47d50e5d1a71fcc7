/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps). The real map renders through Play
 * services, which these machines and Robolectric lack; this one only carries where the camera goes.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
 */
public final class CameraUpdate {

    /**
     * Only a target and a zoom; there is no bearing, tilt or bounds as in the library.
     */
    final LatLng target;
    /**
     * Null keeps the map's current zoom.
     */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
