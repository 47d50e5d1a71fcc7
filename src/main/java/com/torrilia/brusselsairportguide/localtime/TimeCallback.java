/*
 * Receives the time text produced by LocalTimeFetchTask, which is empty when the fetch failed.
 */
package com.torrilia.brusselsairportguide.localtime;

public interface TimeCallback {

    void onTimeFetched(String result);
}
