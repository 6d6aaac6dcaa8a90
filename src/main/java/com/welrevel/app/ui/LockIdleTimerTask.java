/*
 * Clock tick that reschedules itself. While the screen is on, it refreshes the time and posts
 * itself again one minute later. Once the screen is off, the loop stops.
 */
package com.welrevel.app.ui;

class LockIdleTimerTask implements Runnable {

    final NewLockActivity activity;

    LockIdleTimerTask(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isScreenOff) {
            activity.updateTime();
            activity.handlerHolder.postDelayed(this, 60000);
        }
    }

}
