/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps). The real map renders
 * through Play services, which these machines and Robolectric lack; nothing is drawn here, so the
 * image is only named, never loaded.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works at any time, whereas the real factory fails until the maps library is initialised.
        return new BitmapDescriptor(resourceId);
    }
}
