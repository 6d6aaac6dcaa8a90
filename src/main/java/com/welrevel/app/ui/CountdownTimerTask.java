/*
 * Timer task that moves each tick onto the activity's UI thread. It passes itself so the posted
 * runnable can reach both the scheduler's activity and the timer it must cancel.
 */
package com.welrevel.app.ui;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final OpenPermissonOneActivity.PermissionActionReceiver scheduler;
    final Timer timer;

    CountdownTimerTask(OpenPermissonOneActivity.PermissionActionReceiver scheduler, Timer timer) {
        this.scheduler = scheduler;
        this.timer = timer;
    }

    @Override
    public void run() {
        scheduler.activity.runOnUiThread(new CountdownRunnable(this));
    }

}
