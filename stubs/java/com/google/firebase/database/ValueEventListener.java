/*
 * onCancelled is never called here.
 */
package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served and
 * the cloud service can't be reached here). Called on the main thread by FirebaseDatabase.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
