package com.torrilia.brusselsairportguide.utils;

import android.util.Log;

/**
 * Logs a success line and takes no other action.
 */
class SuccessLogger implements b.e.b.a.g.e<Void> {
    final MyWorker worker;
    SuccessLogger(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void a(Void mVoid) {
        Log.i("onSuccess","onGeofencingComplete");
    }
}
