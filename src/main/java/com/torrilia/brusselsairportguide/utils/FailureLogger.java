package com.torrilia.brusselsairportguide.utils;

import android.util.Log;

/**
 * Logs the failure message; the "" prefix prints a null message as "null".
 */
class FailureLogger implements b.e.b.a.g.d_2 {
    final MyWorker worker;
    FailureLogger(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void a(Exception e) {
        Log.i("onFailure", "" + e.getLocalizedMessage());
    }
}
