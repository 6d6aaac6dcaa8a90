/*
 * Timer task that posts a StepRunnable to the activity's UI thread on each tick, because views may
 * only be touched from that thread.
 */
package com.welrevel.app.ui;

import java.util.TimerTask;

class StepTimerTask extends TimerTask {

    final OpenPermissonOneActivity activity;

    StepTimerTask(OpenPermissonOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new StepRunnable(this));
    }

}
