/*
 * Binds an AirportDetailsMain to the insert-or-replace statement: the id goes to placeholder 1,
 * and the airport list, as JSON, goes to placeholder 2.
 */
package com.torrilia.brusselsairportguide.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.torrilia.brusselsairportguide.model.AirportDetailsMain;

class AirportDetailsInsertAdapter extends EntityInsertionAdapter<AirportDetailsMain> {

    final AirportDetailsDaoImpl dao;

    AirportDetailsInsertAdapter(AirportDetailsDaoImpl dao, RoomDatabase database) {

        super(database);

        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AirportDetailsMain value) {

        statement.bindLong(1, value.getId());

        String airportJson = AirportConverter.toJson(value.getAirports());

        // A null JSON result is stored as SQL NULL, which the nullable airports column accepts.
        if (airportJson == null)

            statement.bindNull(2);

        else

            statement.bindString(2, airportJson);
    }

    @Override
    public String createQuery() {

        // The placeholder order here must match the indexes used in bind.
        return "INSERT OR REPLACE INTO `airports`(`id`,`airports`) VALUES (?,?)";
    }
}
