/*
 * Logs each focus change of the view it watches under the tag "Editext", appending the new focus
 * state, and changes nothing else.
 */
package com.torrilia.brusselsairportguide.activity;

import android.util.Log;
import android.view.View;

class FocusLogListener implements View.OnFocusChangeListener {
    final AirportActivity activity;
    FocusLogListener(AirportActivity activity) {this.activity = activity;}

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.i("Editext","changed"+hasFocus);
    }
}
