/*
 * Room type converters that store a list of Airport as a single JSON string column and rebuild it,
 * sharing one Gson instance and one list type.
 */
package com.torrilia.brusselsairportguide.room;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.model.Airport;

import java.lang.reflect.Type;
import java.util.List;

public class AirportConverter {

    private static Gson gson = new Gson();

    /**
     * The type token keeps the element type, so fromJson returns Airport objects rather than
     * generic maps.
     */
    private static Type listType = new AirportListTypeToken().getType();

    @TypeConverter
    public static String toJson(List<Airport> airports) {

        return  gson.toJson(airports, listType);
    }

    @TypeConverter
    public static List<Airport> fromJson(String json) {

        return gson.fromJson(json, listType);
    }
}
