/*
 * Commits an item index as the menu's static selectedIndex when its animation ends; the start,
 * cancel and repeat callbacks do nothing.
 */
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
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A cancelled ValueAnimator also reports end, so cancelling still commits this index as
		// the selection.
		VerticalsatelliteMenu.selectedIndex = index;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
