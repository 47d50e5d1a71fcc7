package com.torrilia.brusselsairportguide.utils;

import java.util.ArrayList;

/**
 * Carries the ArrayList<String> type argument that getSetList reads the stored list as.
 */
class StringListTypeToken extends b.e.d.b.a_2<ArrayList<String>> {
    final AppPreferences outer;
    StringListTypeToken(AppPreferences appPreferences) {
        outer = appPreferences;
    }
}
