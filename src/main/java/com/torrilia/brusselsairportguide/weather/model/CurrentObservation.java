/*
 * Groups the wind, atmosphere, astronomy and condition blocks of the current_observation object,
 * together with its pubDate number.
 */
package com.torrilia.brusselsairportguide.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the current readings. Each block is null when the JSON omits it.
 */
public class CurrentObservation {

    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("atmosphere")
    @Expose
    private Atmosphere atmosphere;
    @SerializedName("astronomy")
    @Expose
    private Astronomy astronomy;
    @SerializedName("condition")
    @Expose
    private Condition condition;
    /**
     * Kept as the raw number from the JSON, with no conversion here.
     */
    @SerializedName("pubDate")
    @Expose
    private Long pubDate;

    public Condition getCondition() {
        return condition;
    }

    public Wind getWind() {
        return wind;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public Astronomy getAstronomy() {
        return astronomy;
    }

    public Long getPubDate() {
        return pubDate;
    }
}
