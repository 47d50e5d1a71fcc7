/*
 * Retries after an error: a tap hides the activity's empty view, then runs the activity's web view
 * setup again.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final ArrivalsDeparturesActivity activity;

    RefreshClickListener(ArrivalsDeparturesActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
            activity.hideEmptyView();
            activity.configureWebView();

    }
}
