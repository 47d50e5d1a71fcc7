/*
 * Static logging switch: while enabled, exceptions print their stack trace and messages go to the
 * debug log under one fixed tag.
 */
package yweather;

import android.util.Log;

class Logger {
    public static boolean enabled = true;

    public static void logException(Exception e) {
        if (!enabled) {
            return;
        }
        e.printStackTrace();
    }

    public static void logMessage(String message) {
        if (!enabled) {
            return;
        }
        Log.d("YWeatherGetter4a", message);
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
