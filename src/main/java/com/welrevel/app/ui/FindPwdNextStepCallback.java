/*
 * On a successful reply, opens the second password recovery screen with the phone number the user
 * typed, then closes the first screen.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.JsonResponseHandler;

class FindPwdNextStepCallback extends JsonResponseHandler {
    final FindPwd1Activity activity;

    FindPwdNextStepCallback(FindPwd1Activity findPwd1Activity) {
        this.activity = findPwd1Activity;
    }

    @Override
    public void onSuccess(String content) {
        Intent intent = new Intent(this.activity, FindPwd2Activity.class);
        // The number is read and trimmed from the edit field at reply time, not when the request
        // was sent.
        intent.putExtra("phone", this.activity.phoneEdit.getText().toString().trim());
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
