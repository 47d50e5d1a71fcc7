package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards taps on the allow text to onAlloeClick, with repeated quick taps dropped by the
 * debouncing base class.
 */
class InfoActivityClickListener extends DebouncingOnClickListener {
    final InfoActivity_ViewBinding binding;
    final InfoActivity activity;

    InfoActivityClickListener(InfoActivity_ViewBinding binding, InfoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onAlloeClick();
    }
}
