package com.welrevel.app.ui.view.codetail.animation;

import android.view.View;

/**
 * A view that clips its content to a circle whose radius can be animated.
 */
public interface CircularRevealView {

    void setTarget(View target);

    void setCenter(float x, float y);

    void setClipOutlines(boolean clipOutlines);

    void setRevealRadius(float radius);

    float getRevealRadius();
}
