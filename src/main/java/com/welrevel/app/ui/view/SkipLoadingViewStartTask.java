/*
 * Runnable that starts the given SkipLoadingView's animation by calling playAnimation when run.
 */
package com.welrevel.app.ui.view;

class SkipLoadingViewStartTask implements Runnable {

    final SkipLoadingView loadingView;

    SkipLoadingViewStartTask(final SkipLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.playAnimation();
    }

}
