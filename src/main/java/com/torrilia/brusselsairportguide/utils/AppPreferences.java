/*
 * Stores app settings in one private SharedPreferences file named "application_preferences",
 * reached through a single lazily created instance. Call init with a Context before anything calls
 * getInstance; if init was never called, getInstance builds the instance from App.getInstance().
 * Strings, booleans and a Gson-encoded list of strings all go into the same file, and every write
 * commits through apply(). The static preferences field is shared: each constructor call sets it,
 * and the boolean getters re-fetch it before they read.
 */
package com.torrilia.brusselsairportguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.App;

import java.util.ArrayList;

public class AppPreferences {
    /**
     * Static and shared, so building a second AppPreferences points every holder at whatever the
     * newest constructor set.
     */
    private static SharedPreferences preferences;
    private static AppPreferences instance;
    private SharedPreferences.Editor editor;
    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Only the first call's Context is kept; later calls do nothing, even with a different
        // Context.
        if (instance == null) instance = new AppPreferences(context);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            // Falls back to App.getInstance() when init was never called.
            instance = new AppPreferences(App.getInstance());
        }
        return instance;
    }

    public void putString(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key gives the empty string, never null, so callers cannot tell "unset" from
        // "set to empty".
        return preferences.getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        editor = preferences.edit();
        editor.putBoolean(key, value).apply();
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // Re-fetches the same named file from the stored Context before reading, so the read goes
        // through a fresh lookup.
        preferences = context.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        preferences = context.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveSetList(ArrayList<String> recentLocationList) {
        editor = preferences.edit();
        Gson gson = new Gson();
        // The list becomes a JSON array of strings and is stored as a single string under the
        // fixed key "setList", replacing any earlier list.
        String json = gson.toJson(recentLocationList);
        editor.putString("setList", json);
        editor.apply();
    }

    public ArrayList<String> getSetList() {
        Gson gson = new Gson();
        // If "setList" was never saved, the stored value is null and Gson returns null, not an
        // empty list; the type token keeps the ArrayList<String> element type for decoding.
        return gson.fromJson(preferences.getString("setList", null), new StringListTypeToken(this).getType());
    }
}
