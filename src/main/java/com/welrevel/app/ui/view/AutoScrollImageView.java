/*
 * Shows one drawable twice, in two image views from an inflated layout, and moves views sideways
 * with endless linear translationX animations. Construction reads the drawable and duration,
 * inflates the children and posts a ScrollStartTask to run 500 ms later. startScroll builds and
 * starts each animator and keeps it in animators, so onAttachedToWindow can start every stored one
 * again and onDetachedFromWindow can cancel them.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrevel.app.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollImageView extends RelativeLayout {
	
	private Drawable image;
	private int duration;
	
	/** 两张图各一个无限滚动的动画 **/
	private List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
	
	/**
	 * No attributes are read here, so image stays null and duration stays 0.
	 */
	public AutoScrollImageView(Context context) {
		super(context);
		initViews();
	}
	public AutoScrollImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public AutoScrollImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.AutoScrollImageView, defStyle, 0);
		image = a.getDrawable(R.styleable.AutoScrollImageView_src);
		duration = a.getInteger(R.styleable.AutoScrollImageView_duration, 1000);
		a.recycle();
		initViews();
	}
	
	ImageView image1;
	ImageView image2;
	private void initViews() {
		inflate(getContext(), R.layout.layout_auto_scroll_image, this);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image1.setImageDrawable(image);
		image2.setImageDrawable(image);
		// new Handler() binds to the looper of the constructing thread, so the task runs on that
		// thread after 500 ms.
		new Handler().postDelayed(new ScrollStartTask(this), 500);
	}

	/**
	 * Each call adds a new animator and leaves earlier ones running; with INFINITE repeat and the
	 * default restart mode, the view jumps back to startX after every sweep.
	 */
	final void startScroll(View v,float startX, float endX){
		System.out.println("fromX:"+ startX + "     toX:"+endX);
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", startX, endX);
		animator.setDuration(duration);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
		animators.add(animator);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新挂到窗口上时接着滚动
		for (ObjectAnimator animator : animators) {
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口（页面关闭）时停下无限动画，不再留住视图和页面
		for (ObjectAnimator animator : animators) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
