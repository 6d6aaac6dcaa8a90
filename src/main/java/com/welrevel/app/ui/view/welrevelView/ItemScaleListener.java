package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;
import android.view.View;

class ItemScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final VerticalsatelliteMenu menu;

    final int index;

    ItemScaleListener(VerticalsatelliteMenu menu, int index) {
        this.menu = menu;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator arg0) {
        final float scaleValue = (Float) arg0.getAnimatedValue();
        ((View) this.menu.itemViews.get(index)).setScaleX(scaleValue);
        ((View) this.menu.itemViews.get(index)).setScaleY(scaleValue);

    }

}
