/*
 * Handles the sign-in reply. On status "1" it removes the task, sends the DIALOG and
 * UPDATE_MAIN_DATA broadcasts, and then sends SIGNSUBSUCC with the bean's bbt id, all three on one
 * intent; any other status shows the reply's message as a toast.
 */
package com.welrevel.app.util;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.vo.AdDownBean;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SignInCallback extends BaseResponseHandler {
    final AppDetectionTask task;
    final AdDownBean bean;

    SignInCallback(AppDetectionTask task,AdDownBean bean){
        this.task = task;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            LogUtils.i("签到任务返回："+object.toString());
            JSONObject obj = new JSONObject(object.toString());
            if ("1".equals(obj.getString("status"))) {
                // task.adBean is the same bean requestSignIn passed in, so the removed entry
                // matches the bean used below.
                AppConstants.adDownloadTasks.remove(task.adBean.getPackagename());

                Intent intent = new Intent("com.welrevel.app.ui.WebActivity.DIALOG");
                intent.putExtra("message", "" + obj.getString("") + "");
                task.context.sendBroadcast(intent);

                intent.setAction("com.welrevel.app.action.UPDATE_MAIN_DATA");
                task.context.sendBroadcast(intent);

                // The bbt id extra is added only after the first two broadcasts have gone out, so
                // only SIGNSUBSUCC carries it, along with the earlier message extra.
                intent.putExtra("",bean.getBbt_id());
                intent.setAction("com.welrevel.app.ui.WebActivity.SIGNSUBSUCC");
                task.context.sendBroadcast(intent);

            } else {
                ToastUtil.show(task.context, obj.getString("message"));
            }
        } catch (JSONException e) {
            // Malformed replies are only printed, leaving the task registered and no broadcast
            // sent.
            e.printStackTrace();
        }
    }
}
