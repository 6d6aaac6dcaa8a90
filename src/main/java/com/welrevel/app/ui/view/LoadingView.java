/*
 * Wraps an inflated loading layout holding a shape view, an indicator image and a prompt line,
 * centred in this frame, and animates them in two phases. In the up-throw the shape slides up
 * while rotating and the indicator widens from 0.2 to full horizontal scale; in the free fall the
 * shape moves back down by travelDistance and the indicator narrows again. Each phase runs as a
 * new 500 ms AnimatorSet with its own listener object given this view; cancelAnimations stops
 * both, and show starts an up-throw.
 */
package com.welrevel.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.util.DensityUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

@SuppressLint("NewApi")
public class LoadingView extends FrameLayout{
	
	ShapeLoadingView shapeView;
	
	private ImageView indication;
	private TextView promptView;
	
	private static final int ANIMATION_DURATION = 500;
	
	private ObjectAnimator scaleUpAnimator;

	private ObjectAnimator slideUpAnimator;

	private ObjectAnimator fallAnimator;

	private ObjectAnimator scaleDownAnimator;

	boolean hidden;

	

	public LoadingView(Context context) {
		super(context);
	}
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	private String defaultPrompt = "不要急";
	
	/**
	 * The framework calls this only after inflation from XML, so a LoadingView created in code has
	 * no children, animators or prompt. Keep the order: promptView must be found before
	 * setLoadingText, and travelDistance set before initAnimators, because the animators copy its
	 * value when built.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View v = LayoutInflater.from(getContext()).inflate(R.layout.load_view, null);
		travelDistance = DensityUtil.dpToPx(getContext(), 54);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		shapeView = (ShapeLoadingView) v.findViewById(R.id.shapeLoadingView);
		indication = (ImageView) v.findViewById(R.id.indication);
		promptView = (TextView) v.findViewById(R.id.promptTV);
		setLoadingText(defaultPrompt);
		addView(v,lp);
		initAnimators();
		startFreeFall();
	}
	
	private float travelDistance = 200;
	
	private void initAnimators() {
		// The two scale animators get no duration of their own; the 500 ms set on each AnimatorSet
		// applies to every child it plays.
		scaleUpAnimator = ObjectAnimator.ofFloat(indication, "scaleX", 0.2f, 1f);
		
		slideUpAnimator = ObjectAnimator.ofFloat(shapeView, "translationY", travelDistance, 0);
		slideUpAnimator.setDuration(ANIMATION_DURATION);
		slideUpAnimator.setInterpolator(new DecelerateInterpolator());
		
		fallAnimator = ObjectAnimator.ofFloat(shapeView, "translationY", 0, travelDistance);
		scaleDownAnimator = ObjectAnimator.ofFloat(indication, "scaleX", 1f, 0.2f);
		fallAnimator.setDuration(ANIMATION_DURATION);
		fallAnimator.setInterpolator(new AccelerateInterpolator());
	}

	public void setLoadingText(CharSequence charSequence){
		promptView.setText(charSequence);
	}
	
	private AnimatorSet upThrowSet;

	public void startUpThrow(){
		System.out.println("**************upThrow***************");
		ObjectAnimator rotationAnimator = null;
		// Rectangles rotate to -120 degrees, circles and triangles to 180, each decelerating over
		// 500 ms.
		switch (shapeView.getShape()) {
		case SHAPE_RECT:
			rotationAnimator = ObjectAnimator.ofFloat(shapeView, "rotation", 0, -120);
			break;
		case SHAPE_CIRCLE:
			rotationAnimator = ObjectAnimator.ofFloat(shapeView, "rotation", 0, 180);
			break;
		case SHAPE_TRIANGLE:
			rotationAnimator = ObjectAnimator.ofFloat(shapeView, "rotation", 0, 180);
			break;
		}
		rotationAnimator.setDuration(ANIMATION_DURATION);
		rotationAnimator.setInterpolator(new DecelerateInterpolator());
		upThrowSet = new AnimatorSet();
		upThrowSet.setDuration(ANIMATION_DURATION);
		upThrowSet.addListener(new UpThrowListener(this));
		upThrowSet.playTogether(slideUpAnimator, rotationAnimator, scaleUpAnimator);
		upThrowSet.start();
	}
	
	private AnimatorSet freeFallSet;

	public void startFreeFall(){
		System.out.println("**************freeFall***************");
		freeFallSet = new AnimatorSet();
		freeFallSet.setDuration(ANIMATION_DURATION);
		freeFallSet.playTogether(fallAnimator, scaleDownAnimator);
		freeFallSet.addListener(new FreeFallListener(this));
		freeFallSet.start();
	}
	
	/**
	 * Each set is cancelled, stripped of listeners and cleared, so a second call finds null and
	 * does nothing.
	 */
	public void cancelAnimations() {
		if (upThrowSet != null) {
			upThrowSet.cancel();
			upThrowSet.removeAllListeners();
			upThrowSet = null;
		}

		if (freeFallSet != null) {
			freeFallSet.cancel();
			freeFallSet.removeAllListeners();
			freeFallSet = null;
		}
	}

	/**
	 * Hiding doesn't stop a running set; only cancelAnimations does.
	 */
	public void hide() {
		setVisibility(View.GONE);
		this.hidden = true;
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
		startUpThrow();
		this.hidden = false;
		
	}
}
