/*
 * Scales whichever menu item is currently selected, reading the static
 * VerticalsatelliteMenu.selectedIndex anew on every frame, so a selection change during the
 * animation moves the scaling to the new item.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;

class MenuCenterScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final VerticalsatelliteMenu menu;

	MenuCenterScaleListener(VerticalsatelliteMenu menu) {
		this.menu = menu;

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final float scaleValue = (Float) animation.getAnimatedValue();

		this.menu.itemViews.get(VerticalsatelliteMenu.selectedIndex).setScaleX(scaleValue);
		this.menu.itemViews.get(VerticalsatelliteMenu.selectedIndex).setScaleY(scaleValue);

	}

}
