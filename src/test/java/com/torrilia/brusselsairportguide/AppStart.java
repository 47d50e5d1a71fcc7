/*
 * Runs the app's start-up path and prints what each screen shows. The AppStart class comment
 * explains how it is launched and why. It starts StandInServer, points the weather and local-time
 * settings at it, runs the androidx startup provider, and then follows the launcher intent from
 * one activity to the next. After everything settles, it prints each activity's visible, non-empty
 * texts and the latest toast.
 */
package com.torrilia.brusselsairportguide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, for the README (not a test: `mvn test -Dtest=AppStart`). Robolectric
 * starts the Application and the manifest's launcher activity; this follows each activity that is
 * started, with the stand-in server of stubs/ running and the service settings pointing at it, and
 * prints the visible texts of each screen as it settles.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, and the real address is read back from getBaseUrl for the two
        // properties below.
        StandInServer server = StandInServer.start(0);
        System.setProperty("brusselsairportguide.weather_url", server.getBaseUrl() + "/forecastrss");
        System.setProperty("brusselsairportguide.localtime_url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run content providers on its own, so the androidx startup
        // initializers are run here as they would be on a device.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> started = new ArrayList<>();
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            started.add(activity);
            next = null;
            // Waits up to 100 settle rounds, about 15 seconds, for the current activity to start
            // another one; finding none ends the chain.
            for (int i = 0; i < 100 && next == null; i++) {
                settle();
                next = shadowOf(app).getNextStartedActivity();
            }
            // An intent with no component names no activity class to build, so it is printed and
            // the chain stops there.
            if (next != null && next.getComponent() == null) {
                System.out.println("== " + type.getSimpleName() + " opens " + next);
                next = null;
            }
        }
        // Lets late network answers and posted work reach the screens before their texts are
        // printed.
        for (int i = 0; i < 100; i++) {
            settle();
        }
        for (Activity activity : started) {
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /**
     * The real sleep gives background threads time to post their results, and idleFor then
     * advances the paused main looper by 100 ms to run them.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks the view tree depth first. A hidden view is skipped along with all its children, and
     * empty TextViews are not printed.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
