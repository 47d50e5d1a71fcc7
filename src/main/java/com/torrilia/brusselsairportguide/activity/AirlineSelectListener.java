/*
 * Handles a tap on an airline search result. It maps the tapped row back to its airline, hides the
 * keyboard, swaps the results list for the details layout and fills every details text view from
 * that airline. Each list-valued field is joined into one comma-separated string. A null list, or
 * an empty IATA code or call sign, shows the not-available string instead.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.RecyclerTouchListener;
import com.torrilia.brusselsairportguide.model.Airline;

import java.util.ArrayList;
import java.util.Iterator;

class AirlineSelectListener implements RecyclerTouchListener.OnItemClickListener {
    final AirlineActivity activity;
    AirlineSelectListener(AirlineActivity activity) {this.activity = activity;}

    @Override
    public void onItemClick(View view, int position) {

        // position refers to filteredAirlines, the list currently shown. getAirline receives that
        // entry's getIndex value, not position itself.
        Airline airline = activity.getAirline(activity.filteredAirlines.get(position).getIndex());

        // HIDE_NOT_ALWAYS closes the keyboard unless it was opened explicitly by the user.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        activity.recyclerView.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);

        // A new one-element list replaces airlineDetails on every selection, so it only holds the
        // latest airline.
        activity.airlineDetails = new ArrayList<>();
        activity.airlineDetails.add(airline);

        activity.airlineNameText.setText(airline.getAirlineLabel());

        // getIata and getCallsign must not return null. Only empty strings are replaced by
        // not_available.
        activity.iataText.setText(airline.getIata().isEmpty() ? activity.getString(R.string.not_available) : airline.getIata());
        activity.callSignText.setText(airline.getCallsign().isEmpty() ? activity.getString(R.string.not_available) : airline.getCallsign());

        if (airline.getIcao() != null) {

            Iterator<String> it = airline.getIcao().iterator();

            StringBuilder list = new StringBuilder("");

            // A separator is added only when another element follows, so a two-element list ["A",
            // "B"] becomes "A, B" with no trailing comma. An empty but non-null list gives an
            // empty string, not not_available.
            while (it.hasNext())
            {
                String s = it.next();
                list.append(s);

                if (it.hasNext())
                    list.append(", ");
            }
            activity.icaoText.setText(list.toString());
        }

        else
            activity.icaoText.setText(activity.getString(R.string.not_available));

        if (airline.getInception() != null) {

            Iterator<String> it = airline.getInception().iterator();

            StringBuilder list = new StringBuilder("");

            while (it.hasNext())
            {
                String s = it.next();
                // Keeps the first four characters of each inception entry, so "1923-05-01" shows
                // as "1923". Every entry must be at least four characters long, or substring
                // throws StringIndexOutOfBoundsException.
                list.append(s.substring(0,4));

                if (it.hasNext())
                    list.append(", ");
            }

            activity.foundationText.setText(list.toString());
        }

        else
            activity.foundationText.setText(activity.getString(R.string.not_available));

        if (airline.getHubAirports() != null) {

            // Same join as the ICAO codes, applied to the hub airports.
            Iterator<String> it = airline.getHubAirports().iterator();

            StringBuilder list = new StringBuilder("");

            while (it.hasNext())
            {
                String s = it.next();
                list.append(s);

                if (it.hasNext())
                    list.append(", ");
            }

            activity.hubAirportsText.setText(list.toString());
        }
        else
            activity.hubAirportsText.setText(activity.getString(R.string.not_available));

        if (airline.getCountries() != null) {

            // The countries list is what fills the headquarters field.
            Iterator<String> it = airline.getCountries().iterator();

            StringBuilder list = new StringBuilder("");

            while (it.hasNext())
            {
                String s = it.next();
                list.append(s);

                if (it.hasNext())
                    list.append(", ");
            }

            activity.headquartersText.setText(list.toString());
        }
        else
            activity.headquartersText.setText(activity.getString(R.string.not_available));
    }
}
