/*
 * Stand-in for Google Maps' Marker (play-services-maps). The real map renders through Play
 * services, which these machines and Robolectric lack; this one is a marker the plain stand-in
 * GoogleMap holds and nothing draws.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Position and title are fixed with no setters, and the options' icon is dropped, unlike the real
 * Marker.
 */
public final class Marker {

    private final String id;
    private final LatLng position;
    private final String title;
    /**
     * The map's list of markers, which remove() leaves.
     */
    private final List<Marker> holder;

    /**
     * Made by GoogleMap.addMarker (a public constructor only because the map is in another
     * package).
     */
    public Marker(String id, MarkerOptions options, List<Marker> holder) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.holder = holder;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        holder.remove(this);
    }
}
