package com.torrilia.brusselsairportguide.activity;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.torrilia.brusselsairportguide.model.WifiSpot;

/**
 * Appends every child of the snapshot to activity.spots, then redraws the markers.
 */
class WifiDataCallback implements ValueEventListener {
	final WifiMapActivity activity;

	WifiDataCallback(WifiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(DatabaseError databaseError) {
	}

	@Override
	public void onDataChange(DataSnapshot snapshot) {
		// When snapshot.exists() is false, nothing is added or redrawn; repeated calls append again
		// rather than replace the list.
		if (snapshot.exists()) {
			for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
				WifiSpot spot = dataSnapshot.getValue(WifiSpot.class);
				activity.spots.add(spot);
			}
			Log.i("wifiData", String.valueOf(activity.spots));
			activity.refreshMarkers();
		}
	}
}
