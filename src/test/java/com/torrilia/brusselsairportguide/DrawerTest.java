/*
 * Exercises AirportActivity's drawer items and back handling with Robolectric. drawerItems
 * triggers the about, share, notification settings and close items in turn and reads each result
 * from dialogs, started intents and toasts. Because started intents queue up, each one must be
 * taken with getNextStartedActivity in the order the items are triggered.
 * secondBackWithinTwoSecondsLeaves checks the back-twice-to-exit rule with a real wait between
 * presses.
 */
package com.torrilia.brusselsairportguide;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's about, share, notification settings and close items, and back pressed twice
 * to leave.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DrawerTest {

    @Test
    public void drawerItems() {
        // setup runs the activity through create, start and resume, which is when it opens the
        // location intro.
        AirportActivity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The location intro, opened on top at start.
        shadow.getNextStartedActivity();
        // Items are triggered through the NavigationView's menu, so the drawer never has to be
        // opened.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        menu.performIdentifierAction(R.id.about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Brussels Airport Guide\nFlights, weather and maps for your airport.",
                ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        // The OK button must dismiss the about dialog.
        about.findViewById(R.id.okBtn).performClick();
        assertFalse(about.isShowing());

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The actual send intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The two spaces after the colon are part of the expected text.
        assertEquals("Try this app:  Brussels Airport Guide https://play.google.com/store/apps/details?id=com.torrilia.brusselsairportguide",
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.notification_settings, 0);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The app's own package is passed so that the system opens this app's notification
        // settings.
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        assertFalse(activity.isFinishing());
        // Close both finishes the activity and shows the exit_message toast.
        menu.performIdentifierAction(R.id.close, 0);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        AirportActivity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
        // The first press only shows the exit_press hint and keeps the activity open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_press), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press after more than 2 s only shows the hint again.
        Thread.sleep(2100);
        // The wait before this press uses Thread.sleep, real time, rather than idling the looper;
        // 2100 ms is just over the two-second window.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.exit_press), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This press follows the previous one at once, inside the window, so the activity finishes
        // with exit_message.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
