/*
 * Shows the "message" field of the server's JSON reply as a short toast, whatever the status. A
 * reply that is not JSON or lacks the field only prints a stack trace.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FindPwdMessageCallback extends BaseResponseHandler {
    final FindPwd1Activity activity;

    FindPwdMessageCallback(FindPwd1Activity findPwd1Activity) {
        this.activity = findPwd1Activity;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            ToastUtil.showShort(this.activity, new JSONObject(object.toString()).getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
