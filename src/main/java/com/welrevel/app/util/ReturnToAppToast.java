/*
 * Runs on the UI thread to show a long toast asking the user to return to the target app, then
 * sets the task's toastShown so the detection loop stops posting more.
 */
package com.welrevel.app.util;

import android.widget.Toast;

class ReturnToAppToast implements Runnable {
    final AppDetectionTask task;

    ReturnToAppToast(AppDetectionTask task){
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.context,"请回到应用中继续体验，否则获取不到收益",Toast.LENGTH_LONG).show();

        this.task.toastShown = true;
    }
}
