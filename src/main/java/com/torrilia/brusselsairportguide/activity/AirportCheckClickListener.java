/*
 * Handles a tap on an airport entry on the map screen: it shows the activity's progress bar, tints
 * the label and its background with the pressed color, then looks up the airport's IATA code among
 * the activity's airport entries. A match posts a CheckedAirportOpenRunnable, given this listener,
 * to run 2 s later; no match hides the progress bar again and shows a short toast.
 */
package com.torrilia.brusselsairportguide.activity;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;

class AirportCheckClickListener implements View.OnClickListener {
    final Airport airport;
    final TextView statusText;
    final View backgroundView;
    final AirportMapActivity activity;

    AirportCheckClickListener(AirportMapActivity activity, TextView statusText, View backgroundView, Airport airport) {
        this.activity = activity;
        this.statusText = statusText;
        this.backgroundView = backgroundView;
        this.airport = airport;
    }

    @Override
    public void onClick(View v) {

        activity.progressBar.setVisibility(View.VISIBLE);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.colorPressed));
        backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPressed));
        // The Handler binds to the looper of the thread running onClick, which is the main thread
        // for view clicks, so the delayed runnable runs there too.
        final Handler handler = new Handler();
        boolean airportAvailableInApi = false;
        for (AirportData.AirportEntry entry : activity.airportData.getAirports()) {
            if (entry.getCode().equals(airport.getIata())) {
                airportAvailableInApi = true;
            }
        }

        if (airportAvailableInApi) {
            handler.postDelayed(new CheckedAirportOpenRunnable(this), 2000);

        } else {
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
        }

    }

}
