/*
 * Ends the phone change: it toasts the passed message, opens the login screen and closes the
 * second phone-change screen.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.util.ToastUtil;

class UpdatePhone2SuccessCallback extends JsonResponseHandler {

	final UpdatePhone2Activity activity;

	UpdatePhone2SuccessCallback(UpdatePhone2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String jMessage) {
		ToastUtil.showToast(activity, jMessage);
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

}
