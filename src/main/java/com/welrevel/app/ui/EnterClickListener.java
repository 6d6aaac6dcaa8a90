/*
 * Picks the next screen when the splash view is clicked, and the splash is always finished
 * afterwards. On first open it goes to login and clears the stored first-open flag. Later opens go
 * to login when the saved uid is empty, and to the main screen otherwise.
 */
package com.welrevel.app.ui;

import android.content.Intent;
import android.view.View;

import com.welrevel.app.util.AppConstants;

class EnterClickListener implements View.OnClickListener {

	final SplashActivity activity;

	EnterClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (AppConstants.sIsFirstOpen) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			// Only the preference is cleared here; the static AppConstants.sIsFirstOpen keeps its
			// value for the current run.
			activity.prefs.putBoolean(AppConstants.IS_FIRST_OPEN_KEY, false);
		} else {
			if ("".equals(AppConstants.sUid)) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else {
				activity.startActivity(new Intent(activity, NewMainActivity.class));
			}
		}
		activity.finish();
	}

	
}
