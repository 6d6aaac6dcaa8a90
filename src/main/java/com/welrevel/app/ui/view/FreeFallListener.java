package com.welrevel.app.ui.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 落地后换一个图形再上抛。取消时 AnimatorSet 也会回调 onAnimationEnd，那时不再继续。
 */
class FreeFallListener extends AnimatorListenerAdapter {

	final LoadingView loadingView;

	private boolean cancelled;

	FreeFallListener(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			loadingView.shapeView.changeShape();
			loadingView.startUpThrow();
		}
	}
}
