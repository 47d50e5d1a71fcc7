/*
 * Carries one airport's full details between the JSON data, the Room row and the screens. Name,
 * city, iata, latitude and longitude have setters. Country, address, icao, altitude, the lounge
 * URL and both other URL fields have only getters, so in this code they get values only from
 * deserialization.
 */
package com.torrilia.brusselsairportguide.model;

import java.io.Serializable;

/**
 * Gson model of one full airport record from airport_light.json. It travels between screens as a
 * Serializable extra and is stored in the Room column as JSON. Coordinates and the altitude in
 * feet are strings, which callers parse.
 */
public class Airport implements Serializable {

    /**
     * These stay null when a record leaves them out, unlike the two URL fields below.
     * CheckedAirportOpenRunnable calls equals on getIcao of each stored record, so every stored
     * record needs an icao.
     */
    private String name;
    private String city;
    private String country;
    private String address;
    private String iata;
    private String icao;
    private String latitude;
    private String longitude;
    private String altitude;
    private String loungeUrl;
    /**
     * Callers check these two only for empty, so they start as "" rather than null.
     */
    private String websiteUrl = "";
    private String wikipediaUrl = "";

    public Airport() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getIcao() {
        return icao;
    }

    /**
     * Kept as text: MapsActivity parses latitude and longitude with Double.parseDouble for the map
     * but puts the raw strings into the navigation URI.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Altitude in feet.
     */
    public String getAltitude() {
        return altitude;
    }

    public String getLoungeUrl() {
        return loungeUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getWikipediaUrl() {
        return wikipediaUrl;
    }
}
