/*
 * Ends a cancel-task request by closing and clearing the JSinterface's task dialog on both
 * outcomes; only a successful reply also refreshes the web page.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;

// 取消任务的回调
 class TaskCancelCallback extends BaseResponseHandler {

    final TaskCancelClickListener listener;

    TaskCancelCallback(TaskCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object response) {
        listener.jsInterface.taskDialog.dismiss();
        listener.jsInterface.taskDialog = null;
        listener.jsInterface.refreshWeb();
    }

    @Override
    public void onFail(Object response) {
        listener.jsInterface.taskDialog.dismiss();
        listener.jsInterface.taskDialog = null;
    }
}
