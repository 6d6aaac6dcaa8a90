/*
 * Completes the page load progress bar by setting it to 100 of 100, then removes it from the
 * layout. The activity is reached through the download listener that created this runnable.
 */
package com.welrevel.app.ui;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final WebDownloadListener host;

    HideProgressRunnable(WebDownloadListener webDownloadListener) {
        this.host = webDownloadListener;
    }

    @Override
    public void run() {
        this.host.activity.progressBar.setMax(100);
        this.host.activity.progressBar.setProgress(100);
        this.host.activity.progressBar.setVisibility(View.GONE);
    }
}
