/*
 * Applies each animated float as both X and Y scale of the menu item at the index fixed at
 * construction, so the item grows or shrinks evenly.
 */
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
	public void onAnimationUpdate(ValueAnimator animation) {
		float scaleValue = (Float) animation.getAnimatedValue();

		// The index is not range-checked; an index outside itemViews throws on the first frame.
		this.menu.itemViews.get(index).setScaleX(scaleValue);
		this.menu.itemViews.get(index).setScaleY(scaleValue);
	}

}
