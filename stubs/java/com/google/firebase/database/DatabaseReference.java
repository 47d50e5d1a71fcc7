/*
 * Paths are not checked for the characters Firebase forbids, and setValue finishes at once instead
 * of when the server confirms.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served and
 * the cloud service can't be reached here): a path in FirebaseDatabase's in-memory tree.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    /**
     * The path may hold several segments, e.g. "wifimap/1".
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores the value as Gson writes it (null removes the data); the write is done when this
     * returns, so the task is already successful.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }
}
