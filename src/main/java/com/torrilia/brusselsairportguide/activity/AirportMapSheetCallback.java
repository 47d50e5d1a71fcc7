/*
 * Receives the airport map bottom sheet's slide and state-change events and ignores both, so sheet
 * movement changes no activity state.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class AirportMapSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
	final AirportMapActivity activity;

	AirportMapSheetCallback(AirportMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSlide(View bottomSheet, float slideOffset) {
	}

	@Override
	public void onStateChanged(View bottomSheet, int newState) {
	}
}
