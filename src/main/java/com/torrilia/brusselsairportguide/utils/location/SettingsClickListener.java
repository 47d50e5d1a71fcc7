package com.torrilia.brusselsairportguide.utils.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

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
        // Started from the context that was passed to LocationService.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.locationService.context.startActivity(intent);
    }
}
