/*
 * Watches the search field on AirportActivity and toggles that activity's clear button after every
 * edit. The two other TextWatcher callbacks do nothing.
 */
package com.torrilia.brusselsairportguide.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the search field holds text. The drop-down filters by itself.
 */
class SearchTextWatcher implements TextWatcher {
    final AirportActivity activity;
    SearchTextWatcher(AirportActivity activity) {this.activity = activity;}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // GONE rather than INVISIBLE, so the empty field takes back the space the button used. Any
        // non-empty text, even a single space, shows the button.
        if (editable.length() > 0)
            activity.searchCloseButton.setVisibility(View.VISIBLE);
        else
            activity.searchCloseButton.setVisibility(View.GONE);
    }
}
