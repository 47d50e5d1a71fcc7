/*
 * One in-memory tree per process, seeded from firebase_seed.json with no initialised Firebase app
 * needed; listeners registered here are never removed, as there is no removeEventListener.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Firebase Realtime Database (firebase-database is not served and the cloud service
 * can't be reached here). One JSON tree per process, held in memory and seeded on the first
 * getInstance() from firebase_seed.json on the class path; values are stored and read back with
 * Gson, and listeners are called on the main thread.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private JsonElement root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(readSeed());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    private static JsonElement readSeed() {
        try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream("firebase_seed.json")) {
            if (in != null) {
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonObject();
    }

    /**
     * A copy of the data at the path, or null when there is none.
     */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String segment : path) {
            // A list that Gson wrote as a JSON array can't be walked into, while the real database
            // stores lists as children keyed 0, 1 and so on.
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(segment);
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            root = value;
        } else {
            if (!(root instanceof JsonObject)) {
                root = new JsonObject();
            }
            JsonObject node = (JsonObject) root;
            for (String segment : path.subList(0, path.size() - 1)) {
                JsonElement next = node.get(segment);
                if (!(next instanceof JsonObject)) {
                    next = new JsonObject();
                    node.add(segment, next);
                }
                node = (JsonObject) next;
            }
            String key = path.get(path.size() - 1);
            if (value == null || value instanceof JsonNull) {
                // An emptied parent stays as an empty object, which DataSnapshot.exists counts as
                // data; the real database drops empty nodes.
                node.remove(key);
            } else {
                node.add(key, value.deepCopy());
            }
        }
        for (Registration registration : registrations) {
            if (startsWith(registration.query.path, path) || startsWith(path, registration.query.path)) {
                DataSnapshot snapshot = registration.query.snapshot();
                // As with the real database, a listener hears of a write only if its data
                // changed.
                if (!Objects.equals(snapshot.value, registration.lastValue)) {
                    registration.lastValue = snapshot.value;
                    post(registration.listener, snapshot);
                }
            }
        }
    }

    synchronized void register(Query query, ValueEventListener listener, DataSnapshot snapshot) {
        registrations.add(new Registration(query, listener, snapshot.value));
    }

    void post(final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        JsonElement lastValue;

        Registration(Query query, ValueEventListener listener, JsonElement lastValue) {
            this.query = query;
            this.listener = listener;
            this.lastValue = lastValue;
        }
    }
}
