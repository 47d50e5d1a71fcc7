/*
 * A second orderByChild or equalTo replaces the earlier value, where the real query rejects it.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's Query (firebase-database is not served and the cloud
 * service can't be reached here): a path in FirebaseDatabase's in-memory tree, optionally kept to
 * the children whose child orderByChild(key) equals equalTo(value).
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final String equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, String equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    /**
     * The listener gets the data once, on the main thread.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(listener, snapshot());
    }

    /**
     * The listener gets the data now and again whenever a setValue changes it, on the main thread.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        database.register(this, listener, snapshot);
        database.post(listener, snapshot);
        return listener;
    }

    DataSnapshot snapshot() {
        JsonElement value = database.read(path);
        // Without both a key and a value, the data comes back unfiltered in stored order, not
        // sorted by the child.
        if (orderKey == null || equalValue == null || !(value instanceof JsonObject)) {
            return new DataSnapshot(value);
        }
        JsonObject matches = new JsonObject();
        for (Map.Entry<String, JsonElement> child : ((JsonObject) value).entrySet()) {
            if (child.getValue() instanceof JsonObject
                    && new JsonPrimitive(equalValue).equals(((JsonObject) child.getValue()).get(orderKey))) {
                matches.add(child.getKey(), child.getValue());
            }
        }
        return new DataSnapshot(matches.size() > 0 ? matches : null);
    }
}
