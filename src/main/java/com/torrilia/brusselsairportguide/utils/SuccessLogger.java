/*
 * Success callback for MyWorker's geofence-add task; it only writes an info log and does not use
 * the worker it holds.
 */
package com.torrilia.brusselsairportguide.utils;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

class SuccessLogger implements OnSuccessListener<Void> {
    final MyWorker worker;
    SuccessLogger(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onSuccess(Void mVoid) {
        Log.i("onSuccess","onGeofencingComplete");
    }
}
