/*
 * Consumes the Back key on a dialog when its repeat count is zero, so the dialog's own Back
 * handling never sees that event.
 */
package com.welrevel.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SplashBackKeyListener implements DialogInterface.OnKeyListener {

	final SplashActivity activity;

	SplashBackKeyListener(SplashActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Repeated events and all other keys return false and reach the dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

}
