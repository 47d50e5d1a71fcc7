/*
 * Gson model of the atmospheric readings mapped from the humidity, visibility, pressure and rising
 * keys. Its boxed fields stay null when a key is absent.
 */
package com.torrilia.brusselsairportguide.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Atmosphere {

    @SerializedName("humidity")
    @Expose
    private Long humidity;
    @SerializedName("visibility")
    @Expose
    private Double visibility;
    @SerializedName("pressure")
    @Expose
    private Double pressure;
    @SerializedName("rising")
    @Expose
    private Long rising;

    public Long getHumidity() {
        return humidity;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getPressure() {
        return pressure;
    }
}
