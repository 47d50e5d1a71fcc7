/*
 * Forwards clicks on the time calculator's back view to TimeCalculatorActivity.onBackClick, with
 * ButterKnife's debouncing base class filtering rapid repeat clicks.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
	final TimeCalculatorActivity_ViewBinding binding;
	final TimeCalculatorActivity activity;

	BackClickListener(TimeCalculatorActivity_ViewBinding binding, TimeCalculatorActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onBackClick();
	}
}
