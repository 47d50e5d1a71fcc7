/*
 * Click listener that InfoActivity_ViewBinding attaches to the info image. It forwards debounced
 * taps to the activity's onInfoImageClick.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InfoImageClickListener extends DebouncingOnClickListener {
    final InfoActivity_ViewBinding binding;
    final InfoActivity activity;

    InfoImageClickListener(InfoActivity_ViewBinding binding, InfoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Called by DebouncingOnClickListener, which drops repeat clicks that arrive before the next
     * frame.
     */
    @Override
    public void doClick(View view) {
        activity.onInfoImageClick();
    }
}
