/*
 * Covers two start-up behaviours: the launcher activity handing over to AirportActivity, and the
 * gating of the rating prompt. The launcher class comes from the package manager's launch intent
 * rather than being named, so the test follows whatever the manifest declares. The rate test
 * counts shown AlertDialogs titled with rate_title before and after each launch. Between launches
 * it rewrites the apprate_prefs values, so two days pass without waiting.
 */
package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher splash moves on to the main screen once the ad stand-in reports no fill;
 * the main screen asks for a rating after 2 launches and 2 days.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @Test
    public void launcherSplashMovesOnToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call pops an intent, so the intent that ends the loop is
        // kept in next[0].
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AirportActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Writing through AppPreferences and reading the application_preferences file directly
        // shows the singleton writes to that file once the launcher has run.
        AppPreferences.getInstance().putString("work", "started");
        assertEquals("started", app.getSharedPreferences("application_preferences", Context.MODE_PRIVATE).getString("work", null));
    }

    @Test
    public void ratePromptOnlyAfterTwoLaunchesAndTwoDays() {
        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
        assertFalse(launchShowsRatePrompt());
        // Two launches on the first day.
        assertFalse(launchShowsRatePrompt());
        // Moves the stored first-launch date back two days and one more minute, so the two-day
        // condition holds with room to spare. Resetting launch_count to 0 means the launch
        // condition has to be met again from scratch.
        long twoDaysBefore = rate.getLong("date_firstlaunch", 0) - TimeUnit.DAYS.toMillis(2) - 60_000;
        rate.edit().putLong("launch_count", 0).putLong("date_firstlaunch", twoDaysBefore).commit();
        // Two days, one launch.
        assertFalse(launchShowsRatePrompt());
        // The second launch after the reset meets both conditions, and the prompt shows only now.
        assertTrue(launchShowsRatePrompt());
    }

    private static boolean launchShowsRatePrompt() {
        int before = ratePrompts();
        // The activity is not kept, and nothing is settled, so only a prompt shown during setup
        // itself counts.
        Robolectric.buildActivity(AirportActivity.class).setup();
        return ratePrompts() > before;
    }

    private static int ratePrompts() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.rate_title);
        int count = 0;
        // getShownDialogs keeps every dialog shown so far in the test. Comparing counts therefore
        // isolates the launch just made.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The title is read through the shadow. String.valueOf turns a missing title into
            // "null", which never equals the real title.
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                count++;
            }
        }
        return count;
    }
}
