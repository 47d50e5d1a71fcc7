/*
 * Handles a tap on a favourite row: it marks the row as pressed and reports the airport to the
 * adapter's callback.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torrilia.brusselsairportguide.R;

class FavoriteItemClickListener implements View.OnClickListener {

    final FavoriteAdapter adapter;
    final FavoriteAdapter.FavoriteViewHolder holder;
    final int position;

    FavoriteItemClickListener(FavoriteAdapter adapter, FavoriteAdapter.FavoriteViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The pressed colour is written straight onto the holder's views, so it stays when the
        // view is recycled until something resets it.
        holder.nameView.setTextColor(ContextCompat.getColor(adapter.context, R.color.colorPressed));
        holder.divider.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.colorPressed));
        // Uses the position captured at bind time; the callback must be non-null or this throws.
        adapter.listener.onError(position, adapter.favorites.get(position));
    }
}
