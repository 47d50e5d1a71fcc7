/*
 * Adds nothing to NavigateClickListener, so a click here sends the same airport to MapsActivity in
 * navigation mode.
 */
package com.torrilia.brusselsairportguide.activity;

import com.torrilia.brusselsairportguide.model.Airport;

/**
 * The navigation row of the sheet navigates like its text does.
 */
class DetailsLayoutClickListener extends NavigateClickListener {
    DetailsLayoutClickListener(AirportMapActivity activity, Airport airport) {
        super(activity, airport);
    }
}
