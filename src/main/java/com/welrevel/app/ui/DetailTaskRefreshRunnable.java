/*
 * Deferred reload of the task detail. It only fires while the loading view is still visible, so a
 * load that has already finished is not repeated.
 */
package com.welrevel.app.ui;

import android.view.View;

class DetailTaskRefreshRunnable implements Runnable {
    final DetailTaskActivity activity;

    DetailTaskRefreshRunnable(DetailTaskActivity detailTaskActivity) {
        this.activity = detailTaskActivity;
    }

    @Override
    public void run() {
        if (this.activity.loadingView.getVisibility() == View.VISIBLE) {
            // The app id and task id are read again from the launching intent's extras each time
            // this runs.
            this.activity.loadTaskDetail(this.activity.getIntent().getExtras().getString("appid"),
                    this.activity.getIntent().getExtras().getString("app_task_id"));
        }
    }
}
