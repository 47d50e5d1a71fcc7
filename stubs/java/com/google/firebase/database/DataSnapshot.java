/*
 * Children keep storage order, not the real snapshot's key order, and values map through Gson
 * fields rather than Firebase's bean mapping.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served and the
 * cloud service can't be reached here): a copy of one JSON subtree of FirebaseDatabase, read back
 * as the app's classes with Gson.
 */
public class DataSnapshot {

    final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /**
     * The children in the order they were stored.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) value).entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof JsonObject ? ((JsonObject) value).size() : 0;
    }

    /**
     * Null when there is no data here.
     */
    public <T> T getValue(Class<T> valueType) {
        return exists() ? new Gson().fromJson(value, valueType) : null;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }
}
