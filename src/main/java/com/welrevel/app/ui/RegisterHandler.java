/*
 * Turns SMS SDK events, delivered as messages with the event in arg1 and the result in arg2, into
 * registration steps. A completed code request moves step one to step two and sets currentStep to
 * 1. A completed code submission moves step two to step three. Any result other than complete
 * posts the phone number to the registration endpoint instead.
 */
package com.welrevel.app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welrevel.app.service.RequestApi;
import com.welrevel.app.service.impl.RequestApiImpl;
import com.welrevel.app.ui.fragment.RegisterOneFragment;
import com.welrevel.app.ui.fragment.RegisterTwoFragment;

import cn.smssdk.SMSSDK;

class RegisterHandler extends Handler {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;

        if (result == SMSSDK.RESULT_COMPLETE) {

            // A completed result for any other event does nothing.
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(activity, "验证码已发送!!!", Toast.LENGTH_SHORT).show();
                // Fragments are found by their tags, tag1 and tag2, and kept on the activity. The
                // else branch below reads stepOneFragment for the phone number.
                activity.stepOneFragment = (RegisterOneFragment) activity.getSupportFragmentManager().findFragmentByTag("tag1");
                activity.stepOneFragment.jumpToTwo();
                activity.currentStep = 1;
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                //验证成功而已
                Toast.makeText(activity, "验证码提交成功!!!", Toast.LENGTH_SHORT).show();
                activity.stepTwoFragment = (RegisterTwoFragment) activity.getSupportFragmentManager().findFragmentByTag("tag2");
                activity.stepTwoFragment.jumpToThree();
            }
        } else {
            // The verify and code fields are sent as fixed "1" values. The reply goes to
            // RegisterResponseCallback, which also advances to step two.
            String[] keys = new String[]{"xphone", "xverify", "code"};

            activity.phoneNumber = activity.stepOneFragment.phoneNum;
            String[] values = new String[]{activity.phoneNumber, "1", "1"};

            RequestApi requestSender = RequestApiImpl.getInstance();
            String url = "https://api.example/public3.0/register_v3.php";
            RegisterResponseCallback callback = new RegisterResponseCallback(this);
            requestSender.post(keys, values, url, callback);
        }
    }

}
