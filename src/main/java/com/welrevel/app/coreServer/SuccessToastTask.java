package com.welrevel.app.coreServer;

import com.welrevel.app.util.ToastUtil;

/**
 * Posted to the main thread after a successful update to show a toast.
 */
class SuccessToastTask implements Runnable {
    final WeatherFetchTask task;

    SuccessToastTask(WeatherFetchTask task) {
        this.task = task;
    }

    public void run() {
        ToastUtil.showToast(task.service.getApplicationContext(), "天气更新成功");
    }
}
