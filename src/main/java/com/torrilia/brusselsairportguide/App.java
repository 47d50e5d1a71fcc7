/*
 * Starts the application: on process creation it stores itself as a global instance, initialises
 * the shared preferences helper, then configures and starts OneSignal push notifications.
 */
package com.torrilia.brusselsairportguide;

import android.app.Application;

import com.onesignal.OneSignal;
import com.torrilia.brusselsairportguide.utils.AppPreferences;

public class App extends Application {

    /**
     * Set only in onCreate, so getInstance returns null before the Application is created.
     */
    private static App instance = null;
    private String title = null;

    public static App getInstance() {
        return instance;
    }

    private void initPreferences() {
        AppPreferences.init(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Preferences are initialised right after the instance is set, before OneSignal starts.
        initPreferences();
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit( this );
        OneSignal.OSInFocusDisplayOption oneSignalDisplayOption =
                OneSignal.OSInFocusDisplayOption.Notification;
        // Notifications arriving while the app is in the foreground are still shown as
        // notifications.
        oneSignalBuilder.inFocusDisplaying( oneSignalDisplayOption );
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignalBuilder.init();
    }



}
