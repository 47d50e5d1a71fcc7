/*
 * Connects InfoActivity's three annotated views to their fields and routes their clicks to
 * onInfoImageClick, onSkipClick and onAllowClick through debouncing listeners. unbind reverses all
 * of this and may run only once.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.brusselsairportguide.R;

public class InfoActivity_ViewBinding implements Unbinder {
    private InfoActivity target;

    private View ivInfoView;

    private View tvSkipView;

    private View tvAllowView;

    public InfoActivity_ViewBinding(InfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks the id, so all
        // three views must exist in activity_info.
        view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'onInfoImageClick'");
        target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
        ivInfoView = view;
        view.setOnClickListener(new InfoImageClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        tvSkipView = view;
        view.setOnClickListener(new SkipClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_allow, "field 'tvAllow' and method 'onAllowClick'");
        target.tvAllow = Utils.castView(view, R.id.tv_allow, "field 'tvAllow'", TextView.class);
        tvAllowView = view;
        view.setOnClickListener(new AllowClickListener(this, target));
    }

    @Override
    public void unbind() {
        InfoActivity target = this.target;
        // A second unbind call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivInfo = null;
        target.tvSkip = null;
        target.tvAllow = null;

        // Removing the listeners stops the views from keeping references to the activity after
        // unbinding.
        ivInfoView.setOnClickListener(null);
        ivInfoView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
        tvAllowView.setOnClickListener(null);
        tvAllowView = null;
    }
}
