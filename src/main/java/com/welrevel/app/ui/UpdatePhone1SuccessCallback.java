/*
 * Moves from the first phone-change screen to the second and closes the first. The reply text
 * itself is not read.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.JsonResponseHandler;

class UpdatePhone1SuccessCallback extends JsonResponseHandler {

	final UpdatePhone1Activity activity;

	UpdatePhone1SuccessCallback(
			UpdatePhone1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String info) {
		activity.startActivity(new Intent(activity, UpdatePhone2Activity.class));
		activity.finish();
	}

}
