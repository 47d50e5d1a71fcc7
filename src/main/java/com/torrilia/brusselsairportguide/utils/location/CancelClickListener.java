package com.torrilia.brusselsairportguide.utils.location;

import android.content.DialogInterface;

/**
 * On pressing the Cancel button of the settings alert dialog,
 * dismisses the dialog
 * */
class CancelClickListener implements DialogInterface.OnClickListener {
    final LocationService locationService;

    CancelClickListener(LocationService locationService) {
        this.locationService = locationService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() dismisses the dialog and also fires any OnCancelListener, which dismiss() alone
        // would not.
        dialog.cancel();
    }
}
