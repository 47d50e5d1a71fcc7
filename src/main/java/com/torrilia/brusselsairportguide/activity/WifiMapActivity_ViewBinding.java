/*
 * Binds the Wi-Fi map's progress bar onto the activity and clears it on unbind. A second unbind
 * throws, because target is set to null by the first.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.brusselsairportguide.R;

public class WifiMapActivity_ViewBinding implements Unbinder {
  private WifiMapActivity target;

  public WifiMapActivity_ViewBinding(WifiMapActivity target, View source) {
    this.target = target;

    // Throws, naming progressBar, if the layout lacks this id or the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WifiMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
