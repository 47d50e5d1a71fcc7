package com.torrilia.brusselsairportguide.model;

import com.google.gson.annotations.SerializedName;

/**
 * A review of a wifi spot. The spot's id is stored under "id", the key that the feedback list is
 * queried by; time is in milliseconds.
 */
public class Review {

    @SerializedName("id")
    private String spotId;
    private String text;
    private long time;

    public Review() {
    }

    public Review(String spotId, String text, long time) {
        this.spotId = spotId;
        this.text = text;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public long getDate() {
        return time;
    }
}
