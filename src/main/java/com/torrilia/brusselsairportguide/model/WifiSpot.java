/*
 * Read-only spot record that serves as a cluster item and derives its map position from the
 * location text.
 */
package com.torrilia.brusselsairportguide.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A wifi spot read from the cloud database. name is the ICAO code of the spot's airport; location
 * is "latitude,longitude", e.g. "50.901389,4.484444".
 */
public class WifiSpot implements com.google.maps.android.clustering.ClusterItem {

    private String id;
    private String name;
    private String street;
    private String location;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public LatLng getPosition() {
        // Splits on the comma and parses each half; parseDouble ignores spaces around a number.
        // Text with no comma throws ArrayIndexOutOfBoundsException.
        String[] coordinates = location.split(",");
        return new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
    }
}
