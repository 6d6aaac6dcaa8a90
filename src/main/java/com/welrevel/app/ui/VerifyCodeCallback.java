/*
 * Records the result of a verification request in the given preferences. A numeric status of 1
 * stores "install" under "verifyCode", and any other status stores "uninstall". A null or blank
 * reply returns early and stores nothing. A parse error or missing status is logged and shown as a
 * toast, and nothing is stored.
 */
package com.welrevel.app.ui;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class VerifyCodeCallback extends BaseResponseHandler {

	final SplashActivity activity;
	final SharedPreferences preferences;

	VerifyCodeCallback(SplashActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			if (info == null
					|| info.toString().trim().length() <= 0) {
				return;
			}
			JSONObject jsonObject = new JSONObject(info.toString());
			int code = jsonObject.getInt("status");

			if (code == 1) {
				LogUtils.i("请求成功");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("verifyCode", "install");
				// commit() writes synchronously, so the value is saved when the call returns.
				editor.commit();
			} else {
				LogUtils.i("请求失败");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("verifyCode", "uninstall");
				editor.commit();
			}
		} catch (Exception e) {
			LogUtils.e(e.toString());
			Toast.makeText(activity, e.toString(),
					Toast.LENGTH_SHORT).show();
		}

	}

}
