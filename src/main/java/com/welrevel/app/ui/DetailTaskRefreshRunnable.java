package com.welrevel.app.ui;

class DetailTaskRefreshRunnable implements Runnable {
    final DetailTaskActivity activity;

    DetailTaskRefreshRunnable(DetailTaskActivity detailTaskActivity) {
        this.activity = detailTaskActivity;
    }

    @Override
    public void run() {
        if (this.activity.loadingView.getVisibility() == 0) {
            this.activity.loadTaskDetail(this.activity.getIntent().getExtras().getString("appid"),
                    this.activity.getIntent().getExtras().getString("app_task_id"));
        }
    }
}
