package com.torrilia.brusselsairportguide.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one full airport record from airport_light.json. It travels between screens as a
 * Serializable extra and is stored in the Room column as JSON. Coordinates and the altitude in
 * feet are strings, which callers parse.
 */
public class Airport implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("iata")
    @Expose
    private String iata;
    @SerializedName("icao")
    @Expose
    private String icao;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("altitude")
    @Expose
    private String altitude;
    @SerializedName("loungeUrl")
    @Expose
    private String loungeUrl;
    /**
     * Callers check these two only for empty, so they start as "" rather than null.
     */
    @SerializedName("websiteUrl")
    @Expose
    private String websiteUrl = "";
    @SerializedName("wikipediaUrl")
    @Expose
    private String wikipediaUrl = "";

    public Airport() {
    }

    /**
     * Copies what the light entry has; the entry's code is the IATA code.
     */
    public Airport(AirportData.AirportEntry entry) {
        this.name = entry.getName();
        this.city = entry.getCity();
        this.country = entry.getCountry();
        this.iata = entry.getCode();
        this.icao = entry.getIcao();
        this.latitude = entry.getLatitude();
        this.longitude = entry.getLongitude();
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
