/*
 * Toasts the string passed to onSuccess on the second phone-change screen.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.util.ToastUtil;

class UpdatePhone2MessageCallback extends JsonResponseHandler {

	final UpdatePhone2Activity activity;

	UpdatePhone2MessageCallback(UpdatePhone2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String jMessage) {
		ToastUtil.showToast(activity, jMessage);
	}

}
