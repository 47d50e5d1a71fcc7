/*
 * Accepts a tapped destination only after a departure has been chosen. It then fills the
 * destination field and asks the activity to compute the travel time. Without a departure it shows
 * a short toast asking for one.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.RecyclerTouchListener;

class DestinationSelectListener implements RecyclerTouchListener.OnItemClickListener {
    final DestinationSearchWatcher watcher;
    DestinationSelectListener(DestinationSearchWatcher watcher) {this.watcher = watcher;}

    @Override
    public void onItemClick(View view, int position) {
        if (watcher.activity.departure != null) {
            // position indexes activity.airports, which this watcher's last search filled.
            watcher.activity.destination = watcher.activity.airports.get(position);
            watcher.activity.etDestination.setText(watcher.activity.airports.get(position).getName());
            // Runs after destination is assigned, so both endpoints are set when the calculation
            // starts.
            watcher.activity.calculateTravelTime();
        } else
            Toast.makeText(watcher.activity, watcher.activity.getString(R.string.select_airport_of_departure), Toast.LENGTH_SHORT).show();
    }
}
