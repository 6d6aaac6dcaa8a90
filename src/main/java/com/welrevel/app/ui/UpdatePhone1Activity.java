/*
 * First step of changing the phone number: it proves control of the current number
 * AppConstants.sPhone with a text-message code. Tapping send-code posts sPhone with verify "1" and
 * starts a SendCodeTimer on that text view. Tapping ok posts sPhone, the trimmed code and "1" to
 * the reset endpoint, with the result going to UpdatePhone1SuccessCallback. onDestroy stops the
 * timer so it does not keep running after the screen closes.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.SendCodeTimer;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改手机号_1
 *
 */
public class UpdatePhone1Activity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.tv_send_code)
    private TextView tv_send_code;

    private SendCodeTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephone1);
        ViewUtils.inject(this);
        updateViews();
    }

    private void updateViews() {
        tv_title.setText("修改手机号");
        tv_phone.setText("验证手机号：" + AppConstants.sPhone);
    }

    @OnClick({ R.id.iv_left_icon, R.id.btn_ok, R.id.tv_send_code })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left_icon:
            finish();
            break;

        case R.id.btn_ok:
            // Only an empty string is rejected, and the text is checked before trimming, so input
            // made only of spaces gets through and is sent to resetPhone as an empty code.
            if (!"".equals(et_code.getText().toString()))
                resetPhone();
            else
                ToastUtil.showToast(UpdatePhone1Activity.this, "验证码不能为空！");
            break;

        case R.id.tv_send_code:
            // The request is sent before the timer starts. Each tap creates a new timer, and only
            // the latest one is kept in countDownTimer, so that is the one onDestroy stops.
            requestSendCode();
            countDownTimer = new SendCodeTimer(tv_send_code);
            countDownTimer.start();
            break;
        default:
            break;
        }
    }

    /**
     * 发送验证码
     */
    public void requestSendCode() {
        String url = "http://api.example/public3.0/updatephone.php";
        String[] keys = new String[] { "xphone", "verify" };
        // UpdatePhone2Activity posts to the same endpoint with verify "2" and adds the new number.
        String[] values = new String[] { AppConstants.sPhone, "1" };

        RequestApiProvider.getRequestApi().post(
                keys, values, url, new UpdatePhone1Callback(this));
    }

    /**
     * 重置手机号
     */
    public void resetPhone() {
        String url = "http://api.example/public3.0/resetphone.php";
        String[] keys = new String[] { "xphone", "xrandnum", "verify" };
        String[] values = new String[] { AppConstants.sPhone,
                et_code.getText().toString().trim(), "1" };

        RequestApiProvider.getRequestApi().post(
                keys, values, url, new UpdatePhone1SuccessCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null if send-code was never tapped, which this check covers.
        if (countDownTimer != null) {
            countDownTimer.stopTimer();
        }
    }
}
