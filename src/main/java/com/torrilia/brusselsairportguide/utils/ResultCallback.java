/*
 * Single-method callback that delivers an untyped result, which receivers must cast themselves.
 */
package com.torrilia.brusselsairportguide.utils;

public interface ResultCallback {
    void onResult(Object o);
}
