/*
 * Click handler for a row in AirportSearchAdapter that passes that row's airport to the adapter's
 * result callback.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.view.View;

import com.torrilia.brusselsairportguide.model.AirportData;

class AirportClickListener implements View.OnClickListener {

    final AirportSearchAdapter adapter;
    final AirportData.AirportEntry airport;

    AirportClickListener(AirportSearchAdapter adapter, AirportData.AirportEntry airport) {
        this.adapter = adapter;
        this.airport = airport;
    }

    @Override
    public void onClick(View view) {
        // The callback is read at click time and may be null, in which case the click does
        // nothing.
        if (adapter.listener != null)
            adapter.listener.onResult(airport);
    }
}
