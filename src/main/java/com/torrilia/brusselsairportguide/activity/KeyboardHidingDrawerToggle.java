/*
 * Extends the toolbar drawer toggle for AirportActivity so that opening the navigation drawer also
 * dismisses the soft keyboard left up by the search field.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHidingDrawerToggle extends ActionBarDrawerToggle {
	final AirportActivity activity;

	KeyboardHidingDrawerToggle(AirportActivity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
		super(activity, drawerLayout, toolbar, openDescRes, closeDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Calling super first keeps the toggle's normal icon and state updates; the keyboard is
		// then hidden through the search field's window token, with no flags.
		super.onDrawerOpened(drawerView);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
	}
}
