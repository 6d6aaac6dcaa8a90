/*
 * After a password-change request, status "1" opens the login screen and closes this one. The
 * server message is toasted for every reply that parses.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordCallback extends BaseResponseHandler {

	final UpdatePasswordActivity activity;

	UpdatePasswordCallback(
			UpdatePasswordActivity aUpdatePasswordActivity) {
		activity = aUpdatePasswordActivity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			// A reply that cannot be parsed only prints the stack trace, so the user sees no
			// toast.
			JSONObject jsonObject = new JSONObject(info.toString());
			if("1".equals(jsonObject.getString("status"))){
				activity.startActivity(new Intent(activity,LoginActivity.class));
				activity.finish();
			}
			ToastUtil.showToast(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
