/*
 * Clears the airport screen's search field when its clear control is clicked, and leaves a field
 * that is already empty untouched.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

class MainSearchClearListener implements View.OnClickListener {
    final AirportActivity activity;
    MainSearchClearListener(AirportActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View view) {
        if (activity.searchEditText.getText().length() > 0)
            activity.searchEditText.setText(null);
    }
}
