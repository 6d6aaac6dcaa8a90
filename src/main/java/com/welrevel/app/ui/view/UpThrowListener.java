/*
 * Starts LoadingView.startFreeFall when the up-throw animation ends normally.
 */
package com.welrevel.app.ui.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 上抛结束后开始下落。取消时 AnimatorSet 也会回调 onAnimationEnd，那时不再继续。
 */
class UpThrowListener extends AnimatorListenerAdapter {

	final LoadingView loadingView;

	private boolean cancelled;

	UpThrowListener(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// The flag is never reset, so once this listener is cancelled it never starts a fall
		// again.
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			loadingView.startFreeFall();
		}
	}
}
