/*
 * Forwards each SMS SDK callback to the activity's UI handler as a pooled Message, with the event
 * in arg1, the result in arg2 and the data in obj.
 */
package com.welrevel.app.ui;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {

    final RegisterActivity activity;

    SmsEventHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        Message msg = Message.obtain();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.uiHandler.sendMessage(msg);
    }

}
