/*
 * Connects the time calculator activity to its views. The constructor looks up each required view
 * by id, stores it on the activity, and wires the back and calculate buttons to click listeners.
 * unbind reverses all of this. The two clickable views are kept in fields so their listeners can
 * be detached later. unbind can succeed only once per binding.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.brusselsairportguide.R;

public class TimeCalculatorActivity_ViewBinding implements Unbinder {
  private TimeCalculatorActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backView;

  private View calculateView;

  public TimeCalculatorActivity_ViewBinding(final TimeCalculatorActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn before it is saved in its own field.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted field name is used in that error message.
    target.etDeparture = Utils.findRequiredViewAsType(source, R.id.et_departure, "field 'etDeparture'", EditText.class);
    target.etDestination = Utils.findRequiredViewAsType(source, R.id.et_destination, "field 'etDestination'", EditText.class);
    target.mDeparture = Utils.findRequiredViewAsType(source, R.id.rv_departure, "field 'mDeparture'", RecyclerView.class);
    target.mDestination = Utils.findRequiredViewAsType(source, R.id.rv_destination, "field 'mDestination'", RecyclerView.class);
    target.layestimate = Utils.findRequiredViewAsType(source, R.id.lay_estimate, "field 'layestimate'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The quoted text names the activity's handler method for error messages. The click itself
    // goes to BackClickListener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_calculae, "method 'onCalculateClick'");
    calculateView = view;
    view.setOnClickListener(new CalculateClickListener(this, target));
  }

  @Override
  public void unbind() {
    TimeCalculatorActivity target = this.target;
    // target becomes null after the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeparture = null;
    target.etDestination = null;
    target.mDeparture = null;
    target.mDestination = null;
    target.layestimate = null;
    target.tvDistance = null;
    target.tvTime = null;

    // Clearing the listeners lets the listener objects, which were given this binding and the
    // target, be released along with the views.
    backView.setOnClickListener(null);
    backView = null;
    calculateView.setOnClickListener(null);
    calculateView = null;
  }
}
