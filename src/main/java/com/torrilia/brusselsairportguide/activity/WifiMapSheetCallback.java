/*
 * Receives the wifi map bottom sheet's slide and state-change events and ignores both, leaving
 * every activity field as it was.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class WifiMapSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
	final WifiMapActivity activity;

	WifiMapSheetCallback(WifiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSlide(View bottomSheet, float slideOffset) {
	}

	@Override
	public void onStateChanged(View bottomSheet, int newState) {
	}
}
