/*
 * Click listener that InfoActivity_ViewBinding attaches to the skip text. It forwards debounced
 * taps to InfoActivity's onSkipClick, whose effect depends on the mode.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SkipClickListener extends DebouncingOnClickListener {
    final InfoActivity_ViewBinding binding;
    final InfoActivity activity;

    SkipClickListener(InfoActivity_ViewBinding binding, InfoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSkipClick();
    }
}
