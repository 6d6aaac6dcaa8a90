/*
 * Bobs an image view vertically with an endless translationY animation that starts as soon as the
 * view is constructed; stop and start cancel and restart that same animator.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import com.welrevel.app.util.DensityUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class AutoUpDownImageView extends ImageView {
	
	private ObjectAnimator animator;
	private int duration = 3000;
	public AutoUpDownImageView(Context context) {
		super(context);
		setupAnimation();
	}

	public AutoUpDownImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAnimation();
	}

	public AutoUpDownImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void stop(){
		animator.cancel();
	}
	
	public void start(){
		animator.start();
	}
	
	private void setupAnimation() {
		animator = ObjectAnimator.ofFloat(this, "translationY", 0, -DensityUtil.dpToPx(getContext(), 5));  
		animator.setDuration(duration);
		animator.setRepeatCount(ObjectAnimator.INFINITE);  
		// CycleInterpolator(1) maps time t to sin(2πt), so over 3000 ms the offset goes from 0 up
		// by the 5 dp amount at 750 ms, back to 0 at 1500 ms, down by the same amount at 2250 ms,
		// then to 0.
		animator.setInterpolator(new CycleInterpolator(1));
		animator.start();
	}

}
