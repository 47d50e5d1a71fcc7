/*
 * Stand-in for the AppRate rate-the-app prompt (com.tjeannin.apprate), which is not served from
 * any repository here. Written from its callers: it counts launches and the days since the first
 * one in its own preferences, and once both minimums are met shows the app's dialog, unless the
 * user chose never. Crash tracking is left out: the flag is only kept.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Setters are chainable; init() is called once per launch.
 */
public class AppRate {

    private static final String PREFS_NAME = "apprate_prefs";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
    private static final String KEY_DONT_SHOW = "dont_show_again";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity hostActivity;
    private final SharedPreferences preferences;
    private boolean showIfAppHasCrashed = true;
    private long minDaysUntilPrompt;
    private long minLaunchesUntilPrompt;
    private AlertDialog.Builder dialogBuilder;

    public AppRate(Activity hostActivity) {
        this.hostActivity = hostActivity;
        preferences = hostActivity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
        this.showIfAppHasCrashed = showIfAppHasCrashed;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
        this.minDaysUntilPrompt = minDaysUntilPrompt;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
        this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
        return this;
    }

    /**
     * The dialog's three buttons: positive rates, neutral is later, negative is never. Their own
     * listeners are replaced by these.
     */
    public AppRate setCustomDialog(AlertDialog.Builder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        return this;
    }

    /**
     * Counts this launch, recording the first launch's time, and shows the dialog when both
     * minimums are met.
     */
    public void init() {
        if (preferences.getBoolean(KEY_DONT_SHOW, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launchCount = preferences.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, 0);
        SharedPreferences.Editor editor = preferences.edit().putLong(KEY_LAUNCH_COUNT, launchCount);
        if (firstLaunch == 0) {
            firstLaunch = now;
            editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
        }
        editor.apply();
        if (launchCount >= minLaunchesUntilPrompt && now - firstLaunch >= minDaysUntilPrompt * DAY_MILLIS) {
            showDialog();
        }
    }

    private void showDialog() {
        // Without setCustomDialog there is no dialog to build here, while the real library falls
        // back to its own default dialog.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + hostActivity.getPackageName())));
                preferences.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putLong(KEY_LAUNCH_COUNT, 0)
                        .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply();
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                dialog.dismiss();
            }
        });
    }
}
