/*
 * Top-level Gson target for the airport JSON. airports holds the light entries used for lists and
 * search, and details holds the full records that getDetails wraps into the single Room row.
 */
package com.torrilia.brusselsairportguide.model;

import java.util.List;

/**
 * Gson model of airport_light.json: the light list of airports that the searches, maps and
 * trackers read, and the full records that are stored in the Room table.
 */
public class AirportData {

    private List<AirportEntry> airports;
    private List<Airport> details;

    public List<AirportEntry> getAirports() {
        return airports;
    }

    /**
     * A new row holding every full record, with id 0.
     */
    public AirportDetailsMain getDetails() {
        // The list is passed through, not copied, and it is null when the JSON has no details key.
        return new AirportDetailsMain(details);
    }

    /**
     * One light airport; code is the IATA code. Coordinates are strings, which callers parse.
     */
    public static class AirportEntry {

        /**
         * Like the full record, the light entry has no setters; Gson fills the fields directly.
         */
        private String code;
        private String icao;
        private String name;
        private String city;
        private String country;
        private String latitude;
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
