/*
 * Forwards clicks on the time calculator's calculate view to
 * TimeCalculatorActivity.onCalculateClick; ButterKnife's debouncing base class drops rapid repeat
 * clicks before doClick runs.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalculateClickListener extends DebouncingOnClickListener {
	final TimeCalculatorActivity_ViewBinding binding;
	final TimeCalculatorActivity activity;

	CalculateClickListener(TimeCalculatorActivity_ViewBinding binding, TimeCalculatorActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onCalculateClick();
	}
}
