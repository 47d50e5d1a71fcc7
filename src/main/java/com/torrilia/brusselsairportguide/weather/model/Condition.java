/*
 * Gson model of the current condition: description text, numeric code and temperature. The fields
 * are boxed, so a missing key leaves null rather than zero.
 */
package com.torrilia.brusselsairportguide.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("temperature")
    @Expose
    private Integer temperature;

    public Integer getTemperature() {
        return temperature;
    }

    public String getText() {
        return text;
    }

    public Integer getCode() {
        return code;
    }
}
