/*
 * Top-level Gson model of the weather response, holding the location, the current observation and
 * the forecasts array.
 */
package com.torrilia.brusselsairportguide.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Weather {

    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("current_observation")
    @Expose
    private CurrentObservation currentObservation;
    @SerializedName("forecasts")
    @Expose
    private List<Object> forecasts = null;

    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public Location getLocation() {
        return location;
    }

    public List<Object> getForecasts() {
        return forecasts;
    }
}
