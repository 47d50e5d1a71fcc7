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
			activity.databaseReference.e("wifimap").e(marker.getTitle()).a(new WifiMarkerResultCallback(this));
		}
		return true;
	}
}
