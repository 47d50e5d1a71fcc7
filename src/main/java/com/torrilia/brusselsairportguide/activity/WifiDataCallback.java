package com.torrilia.brusselsairportguide.activity;

import android.util.Log;

import com.torrilia.brusselsairportguide.model.WifiSpot;

/**
 * Appends every child of the snapshot to activity.airports, then redraws the markers.
 */
class WifiDataCallback implements b.e.c.c.u {
	final WifiMapActivity activity;

	WifiDataCallback(WifiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(b.e.c.c.d_2 databaseError) {
	}

	@Override
	public void a(b.e.c.c.c_2 snapshot) {
		// When snapshot.e() is false, nothing is added or redrawn; repeated calls append again
		// rather than replace the list.
		if (snapshot.e()) {
			WifiSpot spot = new WifiSpot();
			for (b.e.c.c.c_2 dataSnapshot : snapshot.a()) {
				spot = dataSnapshot.a(WifiSpot.class);
				activity.airports.add(spot);
			}
			Log.i("wifiData", String.valueOf(activity.airports));
			activity.refreshMarkers();
		}
	}
}
