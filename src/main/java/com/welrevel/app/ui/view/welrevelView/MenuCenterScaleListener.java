package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;

class MenuCenterScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final VerticalsatelliteMenu menu;

	MenuCenterScaleListener(VerticalsatelliteMenu menu) {
		this.menu = menu;

	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		final float scaleValue = (Float) arg0.getAnimatedValue();

		this.menu.itemViews.get(VerticalsatelliteMenu.selectedIndex).setScaleX(scaleValue);
		this.menu.itemViews.get(VerticalsatelliteMenu.selectedIndex).setScaleY(scaleValue);

	}

}
