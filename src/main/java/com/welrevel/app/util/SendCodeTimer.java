/*
 * A CountDownTimer bound to one TextView for a 60-second countdown in 1-second steps.
 */
package com.welrevel.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码发送后的 60 秒倒计时：期间按钮不可点，显示剩余秒数
 */
public class SendCodeTimer extends CountDownTimer {

    private final TextView view;

    public SendCodeTimer(TextView view) {
        super(60000, 1000);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Integer division truncates, so a first tick just under 60000 ms shows 59.
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新获取验证码");
    }

    public void stopTimer() {
        // cancel does not call onFinish, so the view stays disabled and keeps the last countdown
        // text.
        cancel();
    }
}
