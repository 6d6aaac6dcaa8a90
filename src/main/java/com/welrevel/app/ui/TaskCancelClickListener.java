package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.service.provider.RequestApiProvider;

// 取消任务的点击监听
 class TaskCancelClickListener implements android.view.View.OnClickListener {

    final String appId;
    final String taskId;
    final JSinterface activity;




    TaskCancelClickListener(JSinterface jsinterface, String s, String s1) {
        activity = jsinterface;

        appId = s;

        taskId = s1;


    }

    public void onClick(View v) {

        String as1[] = {
                "appid", "tid"
        };
        String as2[] = {appId, taskId};
        RequestApiProvider.getRequestApi().post(
                as1,
                as2,
                "http://api.example/public3.0/common/canceltask.php",
                new TaskCancelCallback(this));
    }
}
