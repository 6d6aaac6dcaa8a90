/*
 * Shows the server message for the first phone-change step whatever the status. The reply is
 * logged first, and a reply that cannot be parsed shows nothing.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePhone1Callback extends BaseResponseHandler {

	final UpdatePhone1Activity activity;

	UpdatePhone1Callback(
			UpdatePhone1Activity aUpdatePhone1Activity) {
		activity = aUpdatePhone1Activity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			LogUtils.i("服务器返回的数据："+info.toString());
			JSONObject jsonObject = new JSONObject(info.toString());
			ToastUtil.showToast(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
