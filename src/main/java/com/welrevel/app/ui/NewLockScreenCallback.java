/*
 * Keeps the activity's delayed task in step with the screen. Screen-on clears the off flag and
 * posts the task at once. Screen-off sets the flag and removes any pending post.
 */
package com.welrevel.app.ui;

import com.welrevel.app.ui.service.LockService;

class NewLockScreenCallback implements LockService.ScreenListener {

    final NewLockActivity activity;

    NewLockScreenCallback(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenOn() {
        activity.isScreenOff = false;
        try {
            // A zero delay queues the task on the handler instead of running it inline.
            activity.handlerHolder.postDelayed(activity.delayedTask, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScreenOff() {
        activity.isScreenOff = true;
        try {
            activity.handlerHolder.removeCallbacks(activity.delayedTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
