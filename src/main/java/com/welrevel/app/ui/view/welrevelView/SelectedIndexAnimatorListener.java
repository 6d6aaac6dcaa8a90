package com.welrevel.app.ui.view.welrevelView;

import android.animation.Animator;

class SelectedIndexAnimatorListener implements Animator.AnimatorListener {

	final VerticalsatelliteMenu menu;

	final int index;

	SelectedIndexAnimatorListener(VerticalsatelliteMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		VerticalsatelliteMenu.selectedIndex = index;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

}
