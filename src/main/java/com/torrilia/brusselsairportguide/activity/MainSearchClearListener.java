package com.torrilia.brusselsairportguide.activity;

import android.view.View;

class MainSearchClearListener implements View.OnClickListener {
    final MainActivity activity;
    MainSearchClearListener(MainActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View view) {
        // Clears only when there is text, so tapping on an empty field sets nothing.
        if (activity.searchField.getText().length() > 0)
            activity.searchField.setText(null);
    }
}
