/*
 * Click listener that dismisses the AlertDialog passed to its constructor, whatever view it is
 * attached to.
 */
package com.torrilia.brusselsairportguide.activity;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final AlertDialog dialog;
    DismissDialogListener(AlertDialog dialog) {this.dialog = dialog;}

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
