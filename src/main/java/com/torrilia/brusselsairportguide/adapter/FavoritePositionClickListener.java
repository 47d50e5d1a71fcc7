/*
 * Handles a tap on a favourite row's icon by sending its position and airport to the adapter's
 * onSuccess callback.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.view.View;

class FavoritePositionClickListener implements View.OnClickListener {

    final FavoriteAdapter adapter;
    final int position;

    FavoritePositionClickListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The index was fixed at bind time, so the list must not shrink before the click or get
        // throws.
        adapter.listener.onSuccess(position, adapter.favorites.get(position));
    }
}
