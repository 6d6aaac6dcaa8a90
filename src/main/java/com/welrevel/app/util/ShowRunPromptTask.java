/*
 * Shows the task's prompt as a toast, or a fixed run-time message when the prompt is "0".
 */
package com.welrevel.app.util;

class ShowRunPromptTask implements Runnable {
    final AppDetectionTask task;
    final String prompt;

    ShowRunPromptTask(AppDetectionTask task,String prompt){
        this.task = task;
        this.prompt = prompt;
    }

    @Override
    public void run() {
        // trim lets a "0" padded with spaces count as "0"; a null prompt throws here.
        if (prompt.trim().equals("0")) {
            ToastUtil.show(task.context, "本次运行 3 分钟，可获取积分");
        } else {
            ToastUtil.show(task.context, prompt);
        }
    }

}
