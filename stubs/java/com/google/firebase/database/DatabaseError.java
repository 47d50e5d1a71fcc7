/*
 * Holds a message only, with no error code.
 */
package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served and the
 * cloud service can't be reached here). The in-memory database never fails, so none is handed out.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
