/*
 * Advances the permission walkthrough on the UI thread. Each run shows the next hint, marks the
 * current item finished and the next one running, and increments stepCount. Once stepCount reaches
 * 3, it cancels the poll timer instead.
 */
package com.welrevel.app.ui;

class StepRunnable implements Runnable {

    final StepTimerTask task;

    StepRunnable(StepTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.stepCount < 3) {
            // Index stepCount + 1 runs from 1 to 3 here, so hintMessages needs at least four
            // entries.
            task.activity.showHintPage(task.activity.hintMessages[task.activity.stepCount + 1]);
            switch (task.activity.stepCount) {
                case 0:
                    task.activity.itemOne.setRunFinish();
                    task.activity.itemTwo.setRunning();
                    break;
                case 1:
                    task.activity.itemTwo.setRunFinish();
                    task.activity.itemThree.setRunning();
                    break;
                case 2:
                    task.activity.itemThree.setRunFinish();
                    task.activity.itemFour.setRunning();
                    break;
                default:
                    break;
            }

            task.activity.stepCount++;
        } else {
            task.activity.pollTimer.cancel();
        }
    }

}
