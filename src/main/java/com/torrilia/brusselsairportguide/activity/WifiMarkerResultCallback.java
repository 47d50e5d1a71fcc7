/*
 * Turns the single read of a wifi spot into UI. A mapped WifiSpot with a location opens its
 * details through showSpotDetails. Anything else, including a missing child, shows the
 * not-available toast.
 */
package com.torrilia.brusselsairportguide.activity;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.WifiSpot;

class WifiMarkerResultCallback implements ValueEventListener {
	final WifiMarkerClickListener owner;

	WifiMarkerResultCallback(WifiMarkerClickListener owner) {
		this.owner = owner;
	}

	/**
	 * A cancelled read is ignored, so neither a toast nor details appear.
	 */
	@Override
	public void onCancelled(DatabaseError databaseError) {
	}

	@Override
	public void onDataChange(DataSnapshot snapshot) {
		WifiSpot spot = snapshot.getValue(WifiSpot.class);
		if (spot != null && spot.getLocation() != null) {
			owner.activity.showSpotDetails(spot);
		} else {
			Toast.makeText(owner.activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
