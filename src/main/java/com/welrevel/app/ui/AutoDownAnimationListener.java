package com.welrevel.app.ui;

import android.view.animation.Animation;

/**
 * Listener of the guide arrow's endless animation. The animation never ends and the screen closes
 * only on BIND_APP_DOWN_SUCCESS_ACTION, so nothing is done here.
 */
class AutoDownAnimationListener implements Animation.AnimationListener {

	final AutoDownAppActivity activity;

	AutoDownAnimationListener(AutoDownAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
