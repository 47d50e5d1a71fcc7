package com.torrilia.brusselsairportguide.utils.location;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * On pressing the Settings button of the settings alert dialog,
 * launches the location source settings
 * */
class SettingsClickListener implements DialogInterface.OnClickListener {
    final LocationService locationService;

    SettingsClickListener(LocationService locationService) {
        this.locationService = locationService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the same action as Settings.ACTION_LOCATION_SOURCE_SETTINGS. It starts from the
        // context that was passed to LocationService.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.locationService.context.startActivity(intent);
    }
}
