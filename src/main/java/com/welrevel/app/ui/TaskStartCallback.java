package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;

class TaskStartCallback extends BaseResponseHandler {

    final TaskStartClickListener listener;

    TaskStartCallback(TaskStartClickListener startclicklistener) {
        listener = startclicklistener;
    }

    @Override
    public void onSuccess(Object response) {
        listener.activity.taskDialog.dismiss();
        listener.activity.taskDialog = null;
        listener.activity.refreshWeb();
    }

    @Override
    public void onFail(Object response) {
        listener.activity.taskDialog.dismiss();
        listener.activity.taskDialog = null;
        System.out.println(response.toString());
    }
}
