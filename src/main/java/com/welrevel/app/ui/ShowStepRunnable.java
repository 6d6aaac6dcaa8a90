/*
 * Runnable that asks the permission activity to open its hint page when it runs.
 */
package com.welrevel.app.ui;

class ShowStepRunnable implements Runnable {

    final OpenPermissonOneActivity activity;

    ShowStepRunnable(OpenPermissonOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openHintPage();
    }

}
