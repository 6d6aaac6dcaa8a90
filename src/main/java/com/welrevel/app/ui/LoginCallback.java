/*
 * Branches on the status field of the login reply: "1" stores the user and opens the main screen,
 * "-2" shows the server message on a notice screen, and any other value shows it as a long toast.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 登录请求的回调
class LoginCallback extends BaseResponseHandler {

    final LoginActivity activity;

    LoginCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject jsonobject = null;
            LogUtils.i("登陆服务器返回的数据：" + response.toString());
            jsonobject = new JSONObject(response.toString());
            if ("1".equals(jsonobject.getString("status"))) {
                // The uid and the trimmed phone text go into shared static state before
                // saveLoginInfo, and finish() removes the login screen so that back does not
                // return to it.
                AppConstants.sUid = jsonobject.getString("uid");
                AppConstants.sPhone = activity.phoneEdit.getText().toString().trim();
                activity.saveLoginInfo(AppConstants.sUid);
                Intent intent = new Intent(activity, NewMainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if ("-2".equals(jsonobject.getString("status"))) {
                Intent intent2 = new Intent(activity, NotifyActivity.class);
                intent2.putExtra("notify_title", "通知");
                intent2.putExtra("notify_content", jsonobject.getString("message"));
                activity.startActivity(intent2);
            } else {
                ToastUtil.showLong(activity, jsonobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
