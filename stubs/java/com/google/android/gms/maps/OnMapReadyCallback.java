/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps). The real map renders through
 * Play services, which these machines and Robolectric lack, so the map classes here are plain
 * stand-ins that keep what the app gives them; nothing is drawn.
 */
package com.google.android.gms.maps;

/**
 * Receives the map once it can be used; see SupportMapFragment.getMapAsync.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
