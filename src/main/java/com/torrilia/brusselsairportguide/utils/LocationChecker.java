/*
 * Checks and asks for fine location permission on the Activity given to the constructor, and can
 * send the user to the app's system settings page when the permission can no longer be asked. The
 * instance methods all act on that one activity, while the static methods take their activity per
 * call. The result of a request is not returned here; Android delivers it later to the activity's
 * own permission callback.
 */
package com.torrilia.brusselsairportguide.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torrilia.brusselsairportguide.R;

/**
 * Location counts as usable when fine location permission is granted. The permission is asked
 * with request code 4, the only code InfoActivity.onRequestPermissionsResult handles.
 */
public class LocationChecker {
    private final Activity activity;

    public LocationChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted; coarse location alone gives false.
     */
    public boolean canGetLocation() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gives the same result as canGetLocation.
     */
    public boolean isLocationEnabled() {
        return canGetLocation();
    }

    /**
     * Returns at once; the user's answer arrives later in the activity's permission callback.
     */
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
    }

    /**
     * Shown once the permission can no longer be asked; OK opens the app's settings page.
     */
    public static void openPermissionSettings(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title)
                .setMessage(R.string.permission_required_message)
                .setPositiveButton(R.string.ok, new DismissClickListener(activity))
                .create().show();
    }

    /**
     * The "package:" URI naming this app's package makes the settings screen open on this app's
     * details page.
     */
    static void onDialogConfirmed(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
