/*
 * Shows the server's "money" value on the register screen when the reply's numeric status is 1.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class RegisterMoneyCallback extends BaseResponseHandler {

	final RegisterActivity activity;


	RegisterMoneyCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			// A null or blank reply returns before parsing and leaves the text unchanged. Any
			// parse or type error is only logged.
			if (info == null
					|| info.toString().trim().length() <= 0) {
				return;
			}
			JSONObject jsonObject = new JSONObject(info.toString());
			int status = jsonObject.getInt("status");
			if (status == 1) {
				String m = jsonObject.getString("money");
				activity.moneyText.setText(m);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

}
