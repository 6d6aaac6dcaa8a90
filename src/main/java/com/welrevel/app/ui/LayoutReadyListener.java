/*
 * Starts the settings screen's reveal animation once, after the first global layout pass, from the
 * right screen edge at the top.
 */
package com.welrevel.app.ui;

import android.view.ViewTreeObserver;

import com.welrevel.app.util.AppInfoHelper;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SettingActivity activity;

	LayoutReadyListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removes itself before starting, so later layout passes do not start the reveal again.
		activity.revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
		activity.revealLayout.startReveal(AppInfoHelper.getScreenWidth(activity), 0, 1000);
	}

}
