/*
 * Closes the InfoActivity it was built with when its dialog is cancelled, for example by a back
 * press, instead of leaving the permission screen open.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final InfoActivity activity;

    FinishOnCancelListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
