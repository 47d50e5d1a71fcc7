/*
 * Keeps a local SQLite list of favourite airports in one table, favoritesTable, with iata, name,
 * lat, lang and city text columns. getFavorites reads every row into Airport objects, addFavorite
 * inserts one row, and removeFavorite deletes by IATA code. The table has no key or unique
 * constraint, so adding the same airport twice stores two rows.
 */
package com.torrilia.brusselsairportguide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torrilia.brusselsairportguide.model.Airport;

import java.util.ArrayList;
import java.util.List;

public class FlightRadarDbHelper extends SQLiteOpenHelper {

    /**
     * Constructs a new instance of {@link SQLiteOpenHelper}.
     *
     * @param context the context used to open the database
     */
    public FlightRadarDbHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which deletes all saved favourites.
        super(context, "flight_radar", null, 1);
    }

    public List<Airport> getFavorites() {
        List<Airport> favorites = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // Selects every row with no ordering, so the order is whatever SQLite returns.
        Cursor cursor = database.rawQuery("Select * from favoritesTable", null);
        if (cursor.moveToFirst()) {
            do {
                Airport airport = new Airport();
                airport.setIata(cursor.getString(cursor.getColumnIndex("iata")));
                airport.setName(cursor.getString(cursor.getColumnIndex("name")));
                airport.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
                // Longitude is stored in the column named "lang", and addFavorite writes to the
                // same name.
                airport.setLongitude(cursor.getString(cursor.getColumnIndex("lang")));
                airport.setCity(cursor.getString(cursor.getColumnIndex("city")));
                Log.i("Chatting", airport.toString());
                favorites.add(airport);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the database after reading, so the next call on this helper opens it again.
        database.close();
        return favorites;
    }

    public void addFavorite(Airport airport) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("iata", airport.getIata());
        contentValues.put("name", airport.getName());
        contentValues.put("lat", airport.getLatitude());
        contentValues.put("lang", airport.getLongitude());
        contentValues.put("city", airport.getCity());
        // Each call appends a new row; nothing checks whether the IATA code is already saved.
        getWritableDatabase().insert("favoritesTable", "", contentValues);
    }

    public void removeFavorite(Airport airport) {
        // Removes every row with a matching IATA code, including duplicates.
        getWritableDatabase().delete("favoritesTable", "iata=?", new String[]{airport.getIata()});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS favoritesTable(iata TEXT,name TEXT,lat TEXT,lang TEXT,city TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops the table and its data, then rebuilds it empty.
        database.execSQL("DROP TABLE IF EXISTS favoritesTable");
        onCreate(database);
    }


}
