/*
 * When no sheet is showing, a titled wifi marker tap triggers a single Firebase read of the
 * wifimap child named by that title, handled by WifiMarkerResultCallback.
 */
package com.torrilia.brusselsairportguide.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class WifiMarkerClickListener implements GoogleMap.OnMarkerClickListener {
	final WifiMapActivity activity;

	WifiMarkerClickListener(WifiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!activity.sheetShown && marker != null && marker.getTitle() != null) {
			activity.databaseReference.child("wifimap").child(marker.getTitle()).addListenerForSingleValueEvent(new WifiMarkerResultCallback(this));
		}
		// Returning true consumes the tap, even when it was ignored.
		return true;
	}
}
