/*
 * Captures an activity and an airport at construction. On each click it starts MapsActivity with
 * that airport and "airport_map" set to false, so MapsActivity launches navigation and finishes
 * instead of drawing a map.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.view.View;

import com.torrilia.brusselsairportguide.model.Airport;

/**
 * Starts navigation to the sheet's airport through MapsActivity.
 */
class NavigateClickListener implements View.OnClickListener {
    final AirportMapActivity activity;
    final Airport airport;

    NavigateClickListener(AirportMapActivity activity, Airport airport) {
        this.activity = activity;
        this.airport = airport;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MapsActivity.class).putExtra("extra_data", airport).putExtra("airport_map", false));
    }
}
