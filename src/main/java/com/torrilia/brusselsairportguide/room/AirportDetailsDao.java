package com.torrilia.brusselsairportguide.room;

import com.torrilia.brusselsairportguide.model.AirportDetailsMain;

/**
 * Read access to the stored airports row. The result is null when the table is empty.
 */
public interface AirportDetailsDao {

    public AirportDetailsMain getAirportDetails();
}
