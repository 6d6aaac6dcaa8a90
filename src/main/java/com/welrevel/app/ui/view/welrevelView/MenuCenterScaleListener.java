package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;
import android.view.View;

class MenuCenterScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final VerticalsatelliteMenu menu;

	MenuCenterScaleListener(VerticalsatelliteMenu menu) {
		this.menu = menu;

	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		final float scaleValue = (Float) arg0.getAnimatedValue();

		((View) this.menu.itemViews.get(VerticalsatelliteMenu.selectedIndex)).setScaleX(scaleValue);
		((View) this.menu.itemViews.get(VerticalsatelliteMenu.selectedIndex)).setScaleY(scaleValue);

	}

}
