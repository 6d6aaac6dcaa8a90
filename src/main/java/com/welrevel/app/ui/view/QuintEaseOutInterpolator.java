/*
 * Eases progress t as (t-1)^5 + 1, so t=0.5 already gives 0.96875.
 */
package com.welrevel.app.ui.view;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator{

	@Override
	public float getInterpolation(float input) {
		return ((input -= 1.0f) * input * input * input * input + 1.0f);
	}
	
}
