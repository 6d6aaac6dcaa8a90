/*
 * Listens to an animator on behalf of a SkipLoadingView; when the animation ends it calls the
 * view's finish listener and then resets the view.
 */
package com.welrevel.app.ui.view;

import android.animation.Animator;

class SkipLoadingAnimListener implements Animator.AnimatorListener{

    final SkipLoadingView loadingView;

    SkipLoadingAnimListener(SkipLoadingView loadingView){
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no finish listener set, the end is ignored and the view is not reset.
        if(loadingView.finishListener != null) {
            loadingView.finishListener.onFinish();
            loadingView.reset();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
