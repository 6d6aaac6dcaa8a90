/*
 * Posts the app id and task id as appid and tid to the cancel-task endpoint; TaskCancelCallback
 * then closes the dialog and refreshes the page.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.service.provider.RequestApiProvider;

// 取消任务的点击监听
 class TaskCancelClickListener implements android.view.View.OnClickListener {

    final String appId;
    final String taskId;
    final JSinterface jsInterface;




    TaskCancelClickListener(JSinterface jsinterface, String appId, String taskId) {
        jsInterface = jsinterface;

        this.appId = appId;

        this.taskId = taskId;


    }

    public void onClick(View v) {

        // Each key pairs with the value at the same index.
        String keys[] = {
                "appid", "tid"
        };
        String values[] = {appId, taskId};
        RequestApiProvider.getRequestApi().post(
                keys,
                values,
                "http://api.example/public3.0/common/canceltask.php",
                new TaskCancelCallback(this));
    }
}
