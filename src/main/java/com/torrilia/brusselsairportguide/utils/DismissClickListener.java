/*
 * Dialog button listener that first dismisses the dialog and then passes the Activity it was built
 * with to LocationChecker.onDialogConfirmed.
 */
package com.torrilia.brusselsairportguide.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    DismissClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LocationChecker.onDialogConfirmed(activity);
    }
}
