/*
 * Binds ComparisonActivity's webView field to the view with id webview inside the source view, and
 * fails if that view is missing or is not a WebView; unbind clears the field and may run only
 * once, since a second call throws IllegalStateException.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.brusselsairportguide.R;

public class ComparisonActivity_ViewBinding implements Unbinder {
    private ComparisonActivity target;

    public ComparisonActivity_ViewBinding(ComparisonActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ComparisonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
