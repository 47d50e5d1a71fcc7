/*
 * Filters airports as the user types a departure. On each non-blank change it shows only the
 * departure results list, rebuilds the matches, and installs a new adapter and tap listener. A
 * match is a case-insensitive prefix of the airport's name, city or code. Emptying the field
 * clears the results list and hides both results lists. activity.airports and
 * activity.airportAdapter are the same fields the destination watcher writes.
 */
package com.torrilia.brusselsairportguide.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torrilia.brusselsairportguide.RecyclerTouchListener;
import com.torrilia.brusselsairportguide.adapter.SearchAdapter;
import com.torrilia.brusselsairportguide.model.AirportData;

import java.util.ArrayList;

class DepartureSearchWatcher implements TextWatcher {
    final TimeCalculatorActivity activity;
    /**
     * Holds the listener currently attached to mDeparture, so the next change can remove it before
     * adding a fresh one.
     */
    private RecyclerTouchListener touchListener;
    DepartureSearchWatcher(TimeCalculatorActivity activity) {this.activity = activity;}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.toString().trim().length() > 0) {
            activity.layestimate.setVisibility(View.GONE);
            activity.mDeparture.setVisibility(View.VISIBLE);
            activity.mDestination.setVisibility(View.GONE);

            // Trimming and lower-casing make " Bru" become "bru". That matches any airport whose
            // name, city or code starts with bru, in any case.
            String text = charSequence.toString().trim().toLowerCase();
            // activity.airports is shared with the destination search. Whichever field was typed
            // in last decides what a tapped position indexes.
            activity.airports = new ArrayList<>();
            for (AirportData.AirportEntry item : activity.airportData.getAirports()){
                //if one of its fields starts with the user input, then add the item to arraylist
                if (item.getName().toLowerCase().startsWith(text) || item.getCity().toLowerCase().startsWith(text) || item.getCode().toLowerCase().startsWith(text)) {
                    activity.airports.add(item);
                }
            }

            //updates the adapter after text change
            activity.airportAdapter = new SearchAdapter(activity.getApplicationContext(), activity.airports);
            activity.mDeparture.setAdapter(activity.airportAdapter);
            //refreshes the list
            activity.airportAdapter.notifyDataSetChanged();

            // Removing the previous listener first keeps only one touch listener on the list.
            // Otherwise each keystroke would add another, and one tap would fire once per
            // listener.
            activity.mDeparture.removeOnItemTouchListener(touchListener);
            touchListener = new RecyclerTouchListener(activity.getApplicationContext(), new DepartureSelectListener(this));
            activity.mDeparture.addOnItemTouchListener(touchListener);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a fully empty field triggers the clean-up. layestimate is not made visible again
        // here.
        if (editable.length() <= 0) {
            if (activity.airports !=null) {
                activity.airports.clear();
            }
            if (activity.airportAdapter != null) {
                activity.airportAdapter.notifyDataSetChanged();
            }
            activity.mDeparture.setVisibility(View.GONE);
            activity.mDestination.setVisibility(View.GONE);
        }
    }
}
