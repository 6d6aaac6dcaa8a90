/*
 * Handles the server reply to a task success report. On status "1" it removes the task from
 * AppConstants.adDownloadTasks and sends a WebActivity DIALOG broadcast with a message extra, then
 * UPDATE_MAIN_DATA on the same intent; any other status shows the reply's message as a toast.
 */
package com.welrevel.app.util;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReportSuccessCallback extends BaseResponseHandler {
    final AppDetectionTask task;

    ReportSuccessCallback(AppDetectionTask task){
        this.task = task;
    }
    @Override
    public void onSuccess(Object object) {
        try {
            LogUtils.i(""+object.toString());
            // A reply that is not JSON, or lacks a key read below, throws JSONException, which is
            // only printed, so the task stays registered.
            JSONObject obj = new JSONObject(object.toString());
            if ("1".equals(obj.getString("status"))) {
                AppConstants.adDownloadTasks.remove(task.adBean.getPackagename());

                Intent intent = new Intent("com.welrevel.app.ui.WebActivity.DIALOG");
                intent.putExtra("message", "" + obj.getString("") + "");
                task.context.sendBroadcast(intent);

                // The same Intent is reused, so the second broadcast also carries the message
                // extra.
                intent.setAction("com.welrevel.app.action.UPDATE_MAIN_DATA");
                task.context.sendBroadcast(intent);


            } else {
                ToastUtil.show(task.context, obj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
