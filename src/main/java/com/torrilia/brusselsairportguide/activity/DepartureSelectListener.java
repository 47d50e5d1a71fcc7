/*
 * Stores the tapped airport as the activity's departure and writes its name into the departure
 * field.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import com.torrilia.brusselsairportguide.RecyclerTouchListener;

class DepartureSelectListener implements RecyclerTouchListener.OnItemClickListener {
    final DepartureSearchWatcher watcher;
    DepartureSelectListener(DepartureSearchWatcher watcher) {this.watcher = watcher;}

    @Override
    public void onItemClick(View view, int position) {
        // position indexes activity.airports, the list built by the most recent search in either
        // field.
        watcher.activity.departure = watcher.activity.airports.get(position);
        watcher.activity.etDeparture.setText(watcher.activity.airports.get(position).getName());
    }
}
