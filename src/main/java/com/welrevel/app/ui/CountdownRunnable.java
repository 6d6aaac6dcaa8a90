/*
 * Advances a countdown on the UI thread, one step per timer tick. Each of the first four runs
 * marks the next item finished, the fifth run calls back(), and later runs cancel the timer.
 */
package com.welrevel.app.ui;

class CountdownRunnable implements Runnable {

    final CountdownTimerTask task;

    CountdownRunnable(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        switch (task.scheduler.activity.finishedCount) {
            case 0:
                task.scheduler.activity.itemOne.setRunFinish();
                break;
            case 1:
                task.scheduler.activity.itemTwo.setRunFinish();
                break;
            case 2:
                task.scheduler.activity.itemThree.setRunFinish();
                break;
            case 3:
                task.scheduler.activity.itemFour.setRunFinish();
                break;
            case 4:
                task.scheduler.activity.back();
                break;
            default:
                task.timer.cancel();
                break;
        }
        // The count rises on every run, including after the timer is cancelled, so the default
        // branch covers every value from 5 up.
        task.scheduler.activity.finishedCount++;
    }

}
