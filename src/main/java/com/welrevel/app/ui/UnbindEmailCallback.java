/*
 * Handles the unbind-email reply. Status "1" closes the screen, and the server message is toasted
 * whatever the status. A reply that is not JSON, or that lacks a key, is only printed.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindEmailCallback extends BaseResponseHandler {

	final UnBindEmailActivity activity;


	UnbindEmailCallback(UnBindEmailActivity aUnBindEmailActivity) {
		activity = aUnBindEmailActivity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			LogUtils.i("服务器返回数据:"+info);
			JSONObject jsonObject = new JSONObject(info.toString());
			if("1".equals(jsonObject.getString("status"))){
				activity.finish();
			}
			ToastUtil.showToast(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
