/*
 * Positive button of InfoActivity's permission dialog. It asks again for fine location access, and
 * the result comes back to onRequestPermissionsResult.
 */
package com.torrilia.brusselsairportguide.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class LocationPermissionRequestListener implements DialogInterface.OnClickListener {
    final InfoActivity activity;

    LocationPermissionRequestListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 4 must match the case handled in InfoActivity.onRequestPermissionsResult,
        // otherwise the result is ignored.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                4);
    }
}
