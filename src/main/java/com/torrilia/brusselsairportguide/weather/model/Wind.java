/*
 * Gson model of wind chill, direction and speed from the wind object; absent keys leave the boxed
 * fields null.
 */
package com.torrilia.brusselsairportguide.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wind {

    @SerializedName("chill")
    @Expose
    private Long chill;
    @SerializedName("direction")
    @Expose
    private Long direction;
    @SerializedName("speed")
    @Expose
    private Double speed;

    public Long getChill() {
        return chill;
    }

    public Long getDirection() {
        return direction;
    }

    public Double getSpeed() {
        return speed;
    }
}
