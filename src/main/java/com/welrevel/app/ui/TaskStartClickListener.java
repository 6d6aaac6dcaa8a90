/*
 * Posts appid and tid to the get-task endpoint when clicked; TaskStartCallback then closes the
 * task dialog and refreshes the page on success.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.service.provider.RequestApiProvider;

class TaskStartClickListener implements android.view.View.OnClickListener {

    final String appId;
    final String taskId;
    final JSinterface jsInterface;

    TaskStartClickListener(JSinterface jsinterface, String appId, String taskId) {
        jsInterface = jsinterface;
        this.appId = appId;
        this.taskId = taskId;
    }

    public void onClick(View v) {

        // Keys and values pair up by index: appid with appId and tid with taskId.
        String[] key = {"appid", "tid"};
        String[] value = {appId, taskId};
        RequestApiProvider.getRequestApi().post(
                key,
                value,
                "http://api.example/public3.0/common/gettask.php?",
                new TaskStartCallback(
                        this));
    }
}
