package com.welrevel.app.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.welrevel.app.R;
import com.welrevel.app.util.DensityUtil;

/**
 * 全部应用列表下面的加载动画：图形不停地弹跳换形，影子随之缩放。
 * dismiss 后跳完这一下就停，整个视图淡出，淡出结束时通知 finishListener 并复原。
 */
public class SkipLoadingView extends FrameLayout {

	public interface OnFinishListener {
		void onFinish();
	}

	private static final int DURATION = 500;

	OnFinishListener finishListener;
	boolean running;

	private ShapeLoadingView shapeView;
	private View indication;
	private AnimatorSet bounceSet;
	private ObjectAnimator skipAnimator;

	public SkipLoadingView(Context context) {
		super(context);
	}

	public SkipLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.skip_load_view, this);
		shapeView = (ShapeLoadingView) findViewById(R.id.shapeLoadingView);
		indication = findViewById(R.id.indication);
		running = true;
		post(new SkipLoadingViewStartTask(this));
	}

	public void setOnFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * 一次弹跳：换形状，升起并转动，再落下
	 */
	void playAnimation() {
		shapeView.changeShape();
		float distance = DensityUtil.dpToPx(getContext(), 54);
		float angle;
		switch (shapeView.getShape()) {
		case SHAPE_RECT:
			angle = -120;
			break;
		default:
			angle = 180;
			break;
		}
		ObjectAnimator up = ObjectAnimator.ofFloat(shapeView, "translationY", 0, -distance);
		up.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator rotation = ObjectAnimator.ofFloat(shapeView, "rotation", 0, angle);
		ObjectAnimator shadowOut = ObjectAnimator.ofFloat(indication, "scaleX", 1f, 0.2f);
		ObjectAnimator down = ObjectAnimator.ofFloat(shapeView, "translationY", -distance, 0);
		down.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator shadowIn = ObjectAnimator.ofFloat(indication, "scaleX", 0.2f, 1f);

		bounceSet = new AnimatorSet();
		bounceSet.setDuration(DURATION);
		bounceSet.play(up).with(rotation).with(shadowOut);
		bounceSet.play(down).with(shadowIn).after(up);
		bounceSet.addListener(new SkipLoadingEndListener(this));
		bounceSet.start();
	}

	/**
	 * 停止弹跳并淡出
	 */
	public void dismiss() {
		running = false;
		skipAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
		skipAnimator.setDuration(300);
		skipAnimator.addListener(new SkipLoadingAnimListener(this));
		skipAnimator.start();
	}

	/**
	 * 复原并隐藏
	 */
	void reset() {
		setVisibility(View.GONE);
		setAlpha(1f);
		shapeView.setTranslationY(0);
		shapeView.setRotation(0);
		indication.setScaleX(1f);
	}

	public void destroy() {
		running = false;
		finishListener = null;
		if (bounceSet != null) {
			bounceSet.cancel();
			bounceSet = null;
		}
		if (skipAnimator != null) {
			skipAnimator.cancel();
			skipAnimator = null;
		}
	}
}
