/*
 * Dismisses a dialog once its animation ends, so the dialog stays on screen while the animation
 * plays. Start and repeat events do nothing.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

	final SplashActivity activity;
	final Dialog dialog;

	DismissAnimationListener(SplashActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
