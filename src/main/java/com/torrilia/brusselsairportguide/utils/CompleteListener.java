/*
 * Completion callback for MyWorker's geofence-removal task; it ignores the task's outcome, so
 * removal results are neither checked nor logged.
 */
package com.torrilia.brusselsairportguide.utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class CompleteListener implements OnCompleteListener<Void> {
    final MyWorker worker;
    CompleteListener(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onComplete(Task<Void> task) {

    }
}
