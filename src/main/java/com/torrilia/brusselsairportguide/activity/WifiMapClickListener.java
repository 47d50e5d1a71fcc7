/*
 * Handles taps on the wifi map by collapsing the activity's bottom sheet when it is fully
 * expanded. A tap while the sheet is in any other state changes nothing.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.design.widget.BottomSheetBehavior;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class WifiMapClickListener implements GoogleMap.OnMapClickListener {
	final WifiMapActivity activity;

	WifiMapClickListener(WifiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}
	}
}
