/*
 * Binds and releases AirportMapActivity's progress bar for ButterKnife: the constructor looks up
 * the required ProgressBar by id and stores it in the activity, and unbind clears it, throwing if
 * called a second time.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.brusselsairportguide.R;

public class AirportMapActivity_ViewBinding implements Unbinder {
    private AirportMapActivity target;

    public AirportMapActivity_ViewBinding(AirportMapActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AirportMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
