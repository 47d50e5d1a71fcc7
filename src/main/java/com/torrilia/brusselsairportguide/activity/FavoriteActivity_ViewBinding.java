/*
 * Connects FavoriteActivity's annotated fields to views found in the source view, and routes
 * clicks on the letsGoBtn view to onLetsGoBtnClick through LetsGoClickListener. Each lookup is
 * required, so a missing id or a view of the wrong type fails at once. unbind reverses all of
 * this: it clears the fields, detaches the click listener and throws IllegalStateException if
 * called a second time.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.brusselsairportguide.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
    private FavoriteActivity target;
    private View letsGoView;

    public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
        this.target = target;

        target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorites'", RecyclerView.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'tvNoRecord'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'noRecordLayout'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so its description names both
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.letsGoBtn, "field 'letsGoBtn' and method 'onLetsGoBtnClick'");
        target.letsGoBtn = Utils.castView(view, R.id.letsGoBtn, "field 'letsGoBtn'", Button.class);
        // Kept so that unbind can detach the listener after target.letsGoBtn has been cleared.
        letsGoView = view;
        view.setOnClickListener(new LetsGoClickListener(this, target));
    }

    @Override
    public void unbind() {
        FavoriteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFavorites = null;
        target.tvNoRecord = null;
        target.progressBar = null;
        target.noRecordLayout = null;
        target.letsGoBtn = null;

        letsGoView.setOnClickListener(null);
        letsGoView = null;
    }
}
