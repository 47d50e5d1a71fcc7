/*
 * Gson model of the location block in a weather answer. Each field is filled from the JSON key
 * named in its @SerializedName, and stays null when that key is absent.
 */
package com.torrilia.brusselsairportguide.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("woeid")
    @Expose
    private Long woeid;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Boxed Double rather than double, so a missing coordinate stays null instead of 0.0;
     * WeatherFetcher's text() then turns null into "".
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    /**
     * The JSON key "long" is a Java keyword, so it is mapped onto a field with a different name.
     */
    @SerializedName("long")
    @Expose
    private Double longitude;
    /**
     * The snake_case JSON key is mapped onto a camelCase field.
     */
    @SerializedName("timezone_id")
    @Expose
    private String timezoneId;

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getTimezoneId() {
        return timezoneId;
    }
}
