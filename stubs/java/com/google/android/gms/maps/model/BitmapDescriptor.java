/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps). The real map renders through
 * Play services, which these machines and Robolectric lack; nothing is drawn here, so this only
 * names the image a marker would show.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    /**
     * The drawable resource id.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
