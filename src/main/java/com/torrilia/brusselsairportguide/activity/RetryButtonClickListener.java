/*
 * Retry button of GoogleSearchActivity's empty view. It hides the empty view first, then reloads
 * the page through the basic WebView setup.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

class RetryButtonClickListener implements View.OnClickListener {
    final GoogleSearchActivity activity;

    RetryButtonClickListener(GoogleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideEmptyView();
        activity.setupBasicWebView();
    }
}
