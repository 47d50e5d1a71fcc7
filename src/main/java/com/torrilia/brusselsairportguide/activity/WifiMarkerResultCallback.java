package com.torrilia.brusselsairportguide.activity;

import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.WifiSpot;

/**
 * Opens details for the spot when it and its location are non-null; otherwise shows the
 * not-available toast.
 */
class WifiMarkerResultCallback implements b.e.c.c.u {
	final WifiMarkerClickListener owner;

	WifiMarkerResultCallback(WifiMarkerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void a(b.e.c.c.d_2 databaseError) {
	}

	@Override
	public void a(b.e.c.c.c_2 snapshot) {
		WifiSpot spot = snapshot.a(WifiSpot.class);
		if (spot != null && spot.getLocation() != null) {
			owner.activity.showAirportDetails(spot);
		} else {
			Toast.makeText(owner.activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
