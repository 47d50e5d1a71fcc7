/*
 * Filled through setters, then handed to a cluster manager, which reads the location through
 * getPosition.
 */
package com.torrilia.brusselsairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One airport on the airport map, built from a light entry. Its coordinates are the entry's
 * strings, parsed when the cluster manager asks for the position.
 */
public class AirportMarker implements ClusterItem {

    private String name;
    private String code;
    private String latitude;
    private String longitude;
    private String country;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public LatLng getPosition() {
        // Parsed again on every call, so each call makes a new LatLng. Unset coordinates throw
        // NullPointerException and non-numeric ones throw NumberFormatException.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }
}
