/*
 * Parses the JSON reply to an email-binding request. On status "1" it sets the global email state
 * to a fixed label and closes the screen, and every reply that parses toasts the server's message.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindEmailCallback extends BaseResponseHandler {

	final BindEmailActivity activity;


	BindEmailCallback(BindEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object info) {
		LogUtils.i("服务器返回："+info);
		try {
			JSONObject jsonObject = new JSONObject(info.toString());
			if ("1".equals(jsonObject.getString("status"))) {
				AppConstants.sEmail = "验证中";
				activity.finish();
			}
			// This still runs after finish(), so the message shows while the screen closes. A
			// missing key throws, and the exception is only printed.
			ToastUtil.showToast(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
