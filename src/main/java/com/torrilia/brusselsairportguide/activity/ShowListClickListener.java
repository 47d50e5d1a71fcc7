/*
 * Makes the given RecyclerView visible on tap. ReviewsCallback hides it again after each data
 * update, so the list stays collapsed until requested.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ShowListClickListener implements View.OnClickListener {
	final WifiMapActivity activity;
	final RecyclerView recyclerView;

	ShowListClickListener(WifiMapActivity activity, RecyclerView recyclerView) {
		this.activity = activity;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onClick(View view) {
		recyclerView.setVisibility(View.VISIBLE);
	}
}
