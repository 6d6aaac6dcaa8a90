/*
 * Handles the reply to the second password recovery step. On status "1" it opens the login screen
 * and closes this one. In every parsed case it shows the server's message as a long toast.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FindPwdStepTwoCallback extends BaseResponseHandler {
    final FindPwd2Activity activity;

    FindPwdStepTwoCallback(FindPwd2Activity findPwd2Activity) {
        this.activity = findPwd2Activity;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject jsonRootObject = new JSONObject(object.toString());
            if ("1".equals(jsonRootObject.getString("status"))) {
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                this.activity.finish();
            }
            // This runs for success and failure statuses alike, so the user sees the server's
            // message either way.
            ToastUtil.showLong(this.activity, jsonRootObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
