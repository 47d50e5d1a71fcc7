/*
 * Failure callback for MyWorker's geofence-add task that only logs the exception's localized
 * message; the empty-string prefix makes a null message print as "null".
 */
package com.torrilia.brusselsairportguide.utils;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

class FailureLogger implements OnFailureListener {
    final MyWorker worker;
    FailureLogger(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onFailure(Exception e) {
        Log.i("onFailure", "" + e.getLocalizedMessage());
    }
}
