/*
 * Runs on the main thread after FavoriteActivity's delay and looks up the chosen airport by IATA
 * code in detailsStore. A match opens AirportActivity with the full stored Airport; otherwise a
 * not-available toast appears. Either way, the progress bar is hidden first.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;

import java.util.ArrayList;
import java.util.List;

class FavoriteAirportOpener implements Runnable {
    final FavoriteActivity activity;
    final Airport airport;

    FavoriteAirportOpener(FavoriteActivity activity, Airport airport) {
        this.activity = activity;
        this.airport = airport;
    }

    @Override
    public void run() {
        List<Airport> airportList = new ArrayList<>();
        // Until FavoriteAirportLoader has run, nothing matches and the toast below is shown.
        for (Airport itemData : activity.detailsStore == null ? new ArrayList<Airport>() : activity.detailsStore.getAirports()) {
            // Stops at the first match, so with duplicate IATA codes the earliest entry wins and
            // the list never holds more than one item.
            if (itemData.getIata().equals(airport.getIata())) {
                airportList.add(itemData);
                break;
            }
        }

        Airport airportItem = null;
        activity.progressBar.setVisibility(View.GONE);
        if (!airportList.isEmpty()) {
            airportItem = airportList.get(0);
        }
        if (airportItem != null) {
            activity.startActivity(new Intent(activity, AirportActivity.class).putExtra("extra_data", airportItem).putExtra("intentExtra", false));
        } else {
            Toast.makeText(activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
