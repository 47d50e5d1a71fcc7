package com.torrilia.brusselsairportguide.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of airport_light.json: the light list of airports that the searches, maps and
 * trackers read, and the full records that are stored in the Room table.
 */
public class AirportData {

    @SerializedName("airports")
    @Expose
    private List<AirportEntry> airports;
    @SerializedName("details")
    @Expose
    private List<Airport> details;

    public List<AirportEntry> getAirports() {
        return airports;
    }

    /**
     * A new row holding every full record, with id 0.
     */
    public AirportDetailsMain getDetails() {
        return new AirportDetailsMain(details);
    }

    /**
     * One light airport; code is the IATA code. Coordinates are strings, which callers parse.
     */
    public static class AirportEntry {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("icao")
        @Expose
        private String icao;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getCode() {
            return code;
        }

        public String getIcao() {
            return icao;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
