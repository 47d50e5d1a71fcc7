/*
 * Gson type token that captures the ArrayList<String> type, so AppPreferences.getSetList can
 * decode its stored JSON into that type.
 */
package com.torrilia.brusselsairportguide.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
    final AppPreferences outer;
    StringListTypeToken(AppPreferences appPreferences) {
        outer = appPreferences;
    }
}
