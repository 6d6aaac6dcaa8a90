package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;

class TaskStartCallback extends BaseResponseHandler {

    final TaskStartClickListener StartClickListener;

    TaskStartCallback(TaskStartClickListener startclicklistener) {
        StartClickListener = startclicklistener;
    }

    @Override
    public void onSuccess(Object response) {
        StartClickListener.activity.WebDialog.dismiss();
        StartClickListener.activity.WebDialog = null;
        StartClickListener.activity.refreshWeb();
    }

    @Override
    public void onFail(Object response) {
        StartClickListener.activity.WebDialog.dismiss();
        StartClickListener.activity.WebDialog = null;
        System.out.println(response.toString());
    }
}
