/*
 * Ends a get-task request by closing and clearing the JSinterface's task dialog on both outcomes;
 * success also refreshes the web page and failure prints the response.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;

class TaskStartCallback extends BaseResponseHandler {

    final TaskStartClickListener listener;

    TaskStartCallback(TaskStartClickListener startclicklistener) {
        listener = startclicklistener;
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
        System.out.println(response.toString());
    }
}
