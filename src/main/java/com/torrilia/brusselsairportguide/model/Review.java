/*
 * Has no setters: the three-argument constructor sets every field, while the empty one leaves id
 * and review null and date 0.
 */
package com.torrilia.brusselsairportguide.model;

/**
 * A review of a wifi spot. id is the spot's id, the key that the feedback list is queried by;
 * date is in milliseconds.
 */
public class Review {

    private String id;
    private String review;
    private long date;

    public Review() {
    }

    public Review(String id, String review, long date) {
        this.id = id;
        this.review = review;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getReview() {
        return review;
    }

    public long getDate() {
        return date;
    }
}
