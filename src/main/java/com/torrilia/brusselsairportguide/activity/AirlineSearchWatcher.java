/*
 * Reacts to typing in the airline search field by switching the screen between the results list
 * and the main details layout, and passes any non-empty text to the activity's airline filter.
 */
package com.torrilia.brusselsairportguide.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AirlineSearchWatcher implements TextWatcher {
    final AirlineActivity activity;
    AirlineSearchWatcher(AirlineActivity activity) {this.activity = activity;}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only non-blank text switches the views here. An emptied field is handled in
        // afterTextChanged.
        if (charSequence.toString().trim().length() > 0) {
            if (activity.recyclerView.getVisibility() != View.VISIBLE) {
                activity.recyclerView.setVisibility(View.VISIBLE);
            }
            if (activity.mainLayout.getVisibility() == View.VISIBLE) {
                activity.mainLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Unlike onTextChanged, this check does not trim. A field holding only spaces still shows
        // the list and is still filtered.
        if (editable.toString().length() > 0){
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.filterAirlines(editable.toString());
        } else
            activity.recyclerView.setVisibility(View.GONE);
    }
}
