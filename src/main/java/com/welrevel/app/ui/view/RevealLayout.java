package com.welrevel.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welrevel.app.ui.view.codetail.widget.RevealFrameLayout;

/**
 * 圆形展开：内容裁成以 (x, y) 为圆心的圆，半径从 0 长到盖住整个布局。
 */
public class RevealLayout extends RevealFrameLayout {

	public RevealLayout(Context context) {
		this(context, null);
	}

	public RevealLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RevealLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * false 时内容被裁成半径 0 的圆，即完全不显示
	 */
	public void setContentShown(boolean shown) {
		setClipOutlines(!shown);
		setRevealRadius(shown ? maxRadius(0, 0) : 0);
	}

	/**
	 * 从 (x, y) 展开，用时 duration 毫秒；结束后不再裁剪
	 */
	public void startReveal(int x, int y, int duration) {
		setCenter(x, y);
		setClipOutlines(true);
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "revealRadius", 0, maxRadius(x, y));
		animator.setDuration(duration);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setClipOutlines(false);
				invalidate();
			}
		});
		animator.start();
	}

	/**
	 * 圆心到最远一角的距离
	 */
	private float maxRadius(int x, int y) {
		float dx = Math.max(x, getWidth() - x);
		float dy = Math.max(y, getHeight() - y);
		return (float) Math.hypot(dx, dy);
	}
}
