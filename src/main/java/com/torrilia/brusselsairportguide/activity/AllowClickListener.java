/*
 * Hands a debounced click on to InfoActivity. The ButterKnife base class gets onClick and calls
 * doClick, which passes control straight to the activity's onAllowClick with no checks of its own.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards taps on the allow text to onAllowClick, with repeated quick taps dropped by the
 * debouncing base class.
 */
class AllowClickListener extends DebouncingOnClickListener {
    final InfoActivity_ViewBinding binding;
    final InfoActivity activity;

    AllowClickListener(InfoActivity_ViewBinding binding, InfoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onAllowClick();
    }
}
