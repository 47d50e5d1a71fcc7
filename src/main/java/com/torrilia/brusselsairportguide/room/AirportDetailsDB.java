/*
 * Holds the single Room database over airport_db.db and manages its SQLCipher state. getInstance
 * builds the database once through a SafeHelperFactory, then decrypts the file if it is encrypted,
 * using a passphrase derived by md5Hex. encryptDatabase encrypts an unencrypted file, but only
 * once getInstance has created the instance. Callers reach the data through the DAO returned by
 * getAirportDao on that instance.
 */
package com.torrilia.brusselsairportguide.room;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.util.Log;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.commonsware.cwac.saferoom.SafeHelperFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class AirportDetailsDB extends RoomDatabase {

    /**
     * Set by the first getInstance call and reused by every later call; encryptDatabase does
     * nothing while it is null.
     */
    private static AirportDetailsDB instance;

    public abstract AirportDetailsDao getAirportDao();

    public static void encryptDatabase(Context context) {

        if (AirportDetailsDB.instance != null) {

            String pass = md5Hex("airport_db");

            // Only an unencrypted file is encrypted; any other state falls through to the log call
            // below.
            if (SQLCipherUtils.getDatabaseState(context.getDatabasePath("airport_db.db")) == SQLCipherUtils.State.UNENCRYPTED) {

                try {

                    SQLCipherUtils.encrypt(context, context.getDatabasePath("airport_db.db"), pass.toCharArray());

                } catch (IOException e) {

                    e.printStackTrace();
                }

            } else {

                Log.e("Database file", "Not found");
            }
        }
    }

    public static AirportDetailsDB getInstance(Context context) {

        if (AirportDetailsDB.instance == null) {

            String pass = md5Hex("airport_db");

            // The database is opened with an empty passphrase; an encrypted file on disk is decrypted in place
            SafeHelperFactory factory = new SafeHelperFactory(new byte[0]);
            RoomDatabase.Builder<AirportDetailsDB> builder = Room.databaseBuilder(context, AirportDetailsDB.class, "airport_db.db");
            builder.openHelperFactory(factory);
            AirportDetailsDB.instance = builder.build();

            // Any state other than encrypted takes the else branch, which only logs.
            if (SQLCipherUtils.getDatabaseState(context.getDatabasePath("airport_db.db")) == SQLCipherUtils.State.ENCRYPTED) {

                try {

                    SQLCipherUtils.decrypt(context, context.getDatabasePath("airport_db.db"), pass.toCharArray());

                } catch (IOException e) {

                    e.printStackTrace();
                }

            } else {

                Log.e("Database file", "Not found");
            }
        }

        return AirportDetailsDB.instance;
    }

    private static String md5Hex(String message) {

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            // The length passed is the char count, which equals the byte count because US-ASCII
            // encodes each char as one byte.
            md.update(message.getBytes(Charset.forName("US-ASCII")), 0, message.length());

            byte[] digest = md.digest();

            BigInteger number = new BigInteger(1, digest);

            // The width is twice the digest length, so MD5's 16 bytes give the format %032x and
            // leading zero nibbles are kept.
            return String.format("%0" + (digest.length << 1) + 'x', number);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

            // If no MD5 provider exists, the stack trace is printed and an empty string is
            // returned.
            return "";
        }
    }
}
