/*
 * Keeps a SkipLoadingView animating in a loop: each time an animation ends, playAnimation is
 * started again while the view's running flag is set.
 */
package com.welrevel.app.ui.view;

import android.animation.Animator;

class SkipLoadingEndListener implements Animator.AnimatorListener {

    final SkipLoadingView loadingView;

    SkipLoadingEndListener(final SkipLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing running before the end stops the loop.
        if(loadingView.running){
            loadingView.playAnimation();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
