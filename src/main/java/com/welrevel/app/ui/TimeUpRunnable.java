/*
 * Ends the wait by calling back(), then starts the main activity with a time-up message.
 */
package com.welrevel.app.ui;

class TimeUpRunnable implements Runnable {

    final OpenPermissonOneActivity activity;

    TimeUpRunnable(OpenPermissonOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.back();
        activity.startMainActivity(" 等待时间已经结束了~~~~");
    }

}
