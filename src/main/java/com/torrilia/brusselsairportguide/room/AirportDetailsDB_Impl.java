/*
 * Implements AirportDetailsDB for Room: it creates the SQLite open helper, tracks changes to the
 * airports table, clears that table and hands out one lazily built DAO. The nested delegate
 * creates and drops the schema and checks an existing airports table against the expected column
 * layout. On open, the delegate records the database, starts invalidation tracking and then runs
 * any registered callbacks.
 */
package com.torrilia.brusselsairportguide.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AirportDetailsDB_Impl extends AirportDetailsDB {

    /**
     * Volatile, so that the double-checked lock in getAirportDao publishes a fully built DAO to
     * other threads.
     */
    private volatile AirportDetailsDao airportDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

        // Schema version 1 goes to the delegate. The first hash matches the one createAllTables
        // writes to room_master_table, so keep the two equal whenever the schema changes.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new AirportDetailsOpenCallback(this, 1), "7e07f933c4190e4fd1ff50cb9ae14db3", "8acefafd473664ba8ec370fa84096694");

        SupportSQLiteOpenHelper.Configuration.Builder cfg_builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);

        cfg_builder.name(configuration.name);
        cfg_builder.callback(openCallback);

        SupportSQLiteOpenHelper.Configuration cfg   = cfg_builder.build();
        // The factory comes from the Room builder, here the SafeHelperFactory set in
        // AirportDetailsDB.getInstance, so the helper opens the file through SQLCipher.
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(cfg);

        return helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the airports table is watched for changes.
        return new InvalidationTracker(this, "airports");
    }

    // Room's RoomDatabase requires it; it empties the airports table
    @Override
    public void clearAllTables() {

        // Throws if called on the main thread. The delete runs inside a transaction that is ended
        // whether or not it succeeds.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `airports`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AirportDetailsDao getAirportDao() {

        // Once the DAO exists, this path returns it without locking. The second null check inside
        // the lock stops two threads from each building one.
        if (airportDao != null) {
            return airportDao;

        } else {

            synchronized (this) {

                if (airportDao == null) {

                    airportDao = new AirportDetailsDaoImpl(this);
                }

                return airportDao;
            }
        }
    }

    // Nested so that it may reach the database's protected callbacks and tracker setup
    static class AirportDetailsOpenCallback extends RoomOpenHelper.Delegate {

        final AirportDetailsDB_Impl database;

        AirportDetailsOpenCallback(AirportDetailsDB_Impl database, int version)
        {
            super(version);
            this.database = database;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS `airports` (`id` INTEGER NOT NULL, `airports` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row with this id, so repeated creation never adds
            // more rows.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7e07f933c4190e4fd1ff50cb9ae14db3\")");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db)
        {
            db.execSQL("DROP TABLE IF EXISTS `airports`");
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase db)
        {
            // Registered callbacks are notified in list order.
            if (database.mCallbacks != null)
            {
                int _size = database.mCallbacks.size();
                for (int _i = 0; _i < _size; _i++)
                {
                    (database.mCallbacks.get(_i)).onCreate(db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db)
        {
            // The database must be stored and the tracker initialized before the callbacks run, so
            // that callbacks which query or observe find a ready database.
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
            if (database.mCallbacks != null)
            {
                int _size = database.mCallbacks.size();
                for (int _i = 0; _i < _size; _i++)
                {
                    (database.mCallbacks.get(_i)).onOpen(db);
                }
            }
        }

        @Override
        protected void validateMigration(SupportSQLiteDatabase db)
        {
            // The expected layout is id as an INTEGER not null at primary key position 1 and
            // airports as nullable TEXT, with no foreign keys or indices.
            final HashMap<String, TableInfo.Column> _columnsAirports = new HashMap<String, TableInfo.Column>(2);
            _columnsAirports.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            _columnsAirports.put("airports", new TableInfo.Column("airports", "TEXT", false, 0));
            final HashSet<TableInfo.ForeignKey> _foreignKeysAirports = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesAirports = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoAirports = new TableInfo("airports", _columnsAirports, _foreignKeysAirports, _indicesAirports);
            final TableInfo _existingAirports = TableInfo.read(db, "airports");
            // Any difference from the table read from disk aborts with both layouts in the
            // message.
            if (!_infoAirports.equals(_existingAirports))
            {
                throw new IllegalStateException("Migration didn't properly handle airports(com.torrilia.brusselsairportguide.model.AirportDetailsMain).\n"
                        + " Expected:\n" + _infoAirports + "\n"
                        + " Found:\n" + _existingAirports);
            }
        }
    }
}
