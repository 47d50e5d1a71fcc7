/*
 * Implements AirportDetailsDao over a RoomDatabase. It reads the airports table into an
 * AirportDetailsMain, converting the JSON column with AirportConverter, and writes through
 * AirportDetailsInsertAdapter inside transactions.
 */
package com.torrilia.brusselsairportguide.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;

import java.util.List;

public class AirportDetailsDaoImpl implements AirportDetailsDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<AirportDetailsMain> insertionAdapter;

    public AirportDetailsDaoImpl(RoomDatabase database) {

        this.database = database;
        // The adapter is built on the same database, so its inserts run inside the transaction
        // that insertRecords opens.
        this.insertionAdapter = new AirportDetailsInsertAdapter(this, database);
    }

    @Override
    public AirportDetailsMain getAirportDetails() {

        final String sql = "SELECT * FROM airports";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        // The query takes no bind arguments, hence the zero passed to acquire.
        final Cursor _cursor = database.query(_statement);

        AirportDetailsMain airportDetailsMain = null;

        try {

            // Throws IllegalArgumentException if the result lacks either column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAirports = _cursor.getColumnIndexOrThrow("airports");

            // Only the first row is read; an empty table returns null.
            if (_cursor.moveToFirst()) {


                final String _tmpAirports = _cursor.getString(_cursorIndexOfAirports);
                // The stored JSON text becomes a List of Airport through the shared converter.
                final List<Airport> _tmpAirports1 = AirportConverter.fromJson(_tmpAirports);
                airportDetailsMain = new AirportDetailsMain(_tmpAirports1);
                final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                airportDetailsMain.setId(_tmpId);
            }

        } finally {

            // The cursor is closed and the pooled query released even if reading a column throws.
            _cursor.close();
            _statement.release();
        }

        return airportDetailsMain;
    }

    /**
     * Deletes every row inside one transaction.
     */
    @Override
    public void deleteRecords() {

        final SupportSQLiteStatement _stmt = database.compileStatement("DELETE FROM airports");
        database.beginTransaction();

        try {

            _stmt.executeUpdateDelete();
            // Marked successful only if the delete completes; otherwise endTransaction rolls it
            // back.
            database.setTransactionSuccessful();

        } finally {

            database.endTransaction();
        }
    }

    /**
     * Inserts the row through the insert-or-replace adapter inside one transaction.
     */
    @Override
    public void insertRecords(AirportDetailsMain details) {

        database.beginTransaction();

        try {

            insertionAdapter.insert(details);
            // An exception from insert skips this line, so endTransaction discards the write.
            database.setTransactionSuccessful();

        } finally {

            database.endTransaction();
        }
    }
}
