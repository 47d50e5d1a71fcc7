/*
 * Room maps this class to a table with an int key and a single list column, which AirportConverter
 * turns to and from a stored value.
 */
package com.torrilia.brusselsairportguide.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.torrilia.brusselsairportguide.room.AirportConverter;

import java.util.List;

/**
 * The one row of table airports: every full airport record, stored as JSON in column airports.
 */
@Entity(tableName = "airports")
public class AirportDetailsMain {

    @PrimaryKey
    private int id;

    @TypeConverters(AirportConverter.class)
    private List<Airport> airports;

    public AirportDetailsMain(List<Airport> airports) {
        this.airports = airports;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Airport> getAirports() {
        return airports;
    }
}
