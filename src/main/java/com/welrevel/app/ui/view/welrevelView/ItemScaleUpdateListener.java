package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;

class ItemScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final VerticalsatelliteMenu menu;

	final int index;

	ItemScaleUpdateListener(VerticalsatelliteMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		float scaleValue = (Float) arg0.getAnimatedValue();

		this.menu.itemViews.get(index).setScaleX(scaleValue);
		this.menu.itemViews.get(index).setScaleY(scaleValue);
	}

}
