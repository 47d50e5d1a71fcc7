/*
 * Share button in GoogleSearchActivity's flight menu. It builds a plain-text message from the "my
 * flight" label and the page the WebView is showing now, plus an app promotion with a store link.
 * It then opens the system share chooser.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.view.View;

import com.torrilia.brusselsairportguide.R;

class ShareButtonClickListener implements View.OnClickListener {
    final GoogleSearchActivity activity;

    ShareButtonClickListener(GoogleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = activity.getString(R.string.app_name);
        // The text is the my_flight label, the current WebView URL, blank lines, and share_body
        // formatted with two strings: the app name and a store link built from this package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.my_flight) + "\n" + activity.webView.getUrl() + "\n"
                + "\n"
                + "\n"
                + String.format(activity.getString(R.string.share_body), shareBody, " https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

        // Wrapping the intent in a chooser lets the user pick a target app every time.
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getText(R.string.sharetitle)));
    }
}
