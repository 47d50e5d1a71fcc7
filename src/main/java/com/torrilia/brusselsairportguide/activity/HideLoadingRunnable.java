/*
 * Posted by GoogleSearchWebViewClient one second after a page finishes; it hides the loading
 * animation only while pageLoaded is still true, so a newly started page keeps the animation
 * visible.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final GoogleSearchWebViewClient client;

    HideLoadingRunnable(GoogleSearchWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        GoogleSearchActivity activity = client.activity;
        if (activity.pageLoaded)
            activity.loadingAnimation.setVisibility(View.GONE);
    }
}
