/*
 * Formats timestamps for display and shows or dismisses one app-wide progress dialog kept in a
 * static field. Both show methods reuse an existing dialog, so the Context and style of the first
 * call stay in use until dismissProgressDialog clears the field. Any exception is printed and the
 * field is reset to null, so the next show call builds a fresh dialog.
 */
package com.torrilia.brusselsairportguide.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.torrilia.brusselsairportguide.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AppUiUtils {
    private static ProgressDialog progressDialog;

    /**
     * formats a date to a specific format
     *
     * @param dateInMillis a timestamp
     * @param format       the date pattern
     * @return the formatted date
     */
    public static String formatDate(long dateInMillis, String format) {
        // Create a DateFormatter object for displaying date in specified format.
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // The millisecond timestamp is read as an absolute instant; the zone only affects how it
        // is printed below.
        calendar.setTimeInMillis(dateInMillis);
        calendar.setTimeZone(TimeZone.getDefault());

        // English month and day names are used whatever the device language. For example, 0 with
        // "dd MMM yyyy" gives "01 Jan 1970" when the default zone is UTC.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(calendar.getTime());
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                // Hides and then dismisses the dialog, then clears the field so the next show
                // creates a new one.
                progressDialog.hide();
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    public static void showProgressDialog(Context context) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.NewDialog);
                // The transparent window background leaves only the custom layout visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            // The content view is swapped after show(), which replaces the dialog's own progress
            // layout with the blue layout; setting it to non-cancelable stops Back from closing
            // it.
            progressDialog.setContentView(R.layout.dialog_progress_blue);
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    public static void showSimpleProgressDialog(Context context) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.NewDialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            // Same steps as showProgressDialog, but with the plain dialog_progress layout.
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }
}
