/*
 * Forwards clicks on the bound button to FavoriteActivity.onLetsGoBtnClick. ButterKnife's
 * debouncing base class ignores repeat clicks that come too close together, and castParam checks
 * that the view is a Button before the call.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class LetsGoClickListener extends DebouncingOnClickListener {
    final FavoriteActivity_ViewBinding binding;
    final FavoriteActivity activity;

    LetsGoClickListener(FavoriteActivity_ViewBinding binding, FavoriteActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onLetsGoBtnClick(Utils.castParam(view, "doClick", 0, "onLetsGoBtnClick", 0, Button.class));
    }
}
