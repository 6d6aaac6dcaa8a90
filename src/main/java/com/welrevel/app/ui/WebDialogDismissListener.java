/*
 * Click handler that dismisses the dialog passed in at construction, whatever view was clicked.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.view.View;

class WebDialogDismissListener implements View.OnClickListener {

	final WebActivity activity;
	final Dialog dialog;

	WebDialogDismissListener(WebActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The view argument is ignored.
		dialog.dismiss();
	}

}
