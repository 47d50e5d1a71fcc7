package com.torrilia.brusselsairportguide.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler that closes the given dialog, whichever view was clicked.
 */
final class DismissDialogListener2 implements View.OnClickListener {
	final AlertDialog dialog;

	DismissDialogListener2(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
