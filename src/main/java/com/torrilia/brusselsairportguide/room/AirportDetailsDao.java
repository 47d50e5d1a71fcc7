/*
 * Room DAO for the airports table: it reads the stored details, deletes all rows, and inserts or
 * replaces one AirportDetailsMain.
 */
package com.torrilia.brusselsairportguide.room;

import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.torrilia.brusselsairportguide.model.AirportDetailsMain;

public interface AirportDetailsDao {

    public AirportDetailsMain getAirportDetails();

    @Query("DELETE FROM airports")
    public void deleteRecords();

    /**
     * REPLACE overwrites an existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertRecords(AirportDetailsMain details);
}
