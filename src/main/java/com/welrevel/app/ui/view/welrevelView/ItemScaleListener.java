/*
 * Animator update listener that applies each animated float as both the X and Y scale of one item
 * view of a VerticalsatelliteMenu, the item chosen by the index fixed at construction.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;

class ItemScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final VerticalsatelliteMenu menu;

    final int index;

    ItemScaleListener(VerticalsatelliteMenu menu, int index) {
        this.menu = menu;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator yields Float values, as ValueAnimator.ofFloat does; any
        // other value type throws ClassCastException on the first frame.
        final float scaleValue = (Float) animation.getAnimatedValue();
        this.menu.itemViews.get(index).setScaleX(scaleValue);
        this.menu.itemViews.get(index).setScaleY(scaleValue);

    }

}
