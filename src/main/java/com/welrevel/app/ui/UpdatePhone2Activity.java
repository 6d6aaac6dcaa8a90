/*
 * Second step of changing the phone number: the user enters a new number and the code sent for it.
 * Send-code needs a non-empty new number; it posts the current sPhone, the trimmed new number and
 * verify "2", then starts a SendCodeTimer on that text view. The update button posts the current
 * number, the new number, the trimmed code and "2" to the reset endpoint, with the result going to
 * UpdatePhone2SuccessCallback. onDestroy stops the latest timer.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 修改手机号_2
 * 
 * 
 */
public class UpdatePhone2Activity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.et_phone)
	private EditText et_phone;

	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.tv_send_code)
	private TextView tv_send_code;

	@ViewInject(R.id.ll)
	private LinearLayout linearLayout;

	private SendCodeTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatephone2);
		ViewUtils.inject(this);
		insertViews();
	}

	private void insertViews() {
		tv_title.setText("修改手机号");
	}

	@OnClick({ R.id.iv_left_icon, R.id.btn_updatePhone, R.id.btn_set,
			R.id.tv_send_code })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;

		case R.id.tv_send_code:
			// The emptiness check uses the untrimmed text, while the value sent is trimmed.
			if (!"".equals(et_phone.getText().toString())) {
				requestSendCode();
				countDownTimer = new SendCodeTimer(tv_send_code);
				countDownTimer.start();
			} else {
				ToastUtil.showToast(UpdatePhone2Activity.this, "请输入新手机号");
			}
			break;
		case R.id.btn_updatePhone:
			// Only the code field is checked here; the new number is sent as it stands, after
			// trimming.
			if (!"".equals(et_code.getText().toString())) {
				resetPhone();
			} else {
				ToastUtil.showToast(UpdatePhone2Activity.this, "请输入验证码");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重置手机号
	 */
	private void resetPhone() {
		String url = "http://api.example/public3.0/resetphone.php";
		// Keys and values are matched by position: current number, new number, code, then the step
		// marker "2".
		String[] keys = new String[] { "xphone", "xnewphone", "xrandnum",
				"verify" };
		String[] values = new String[] { AppConstants.sPhone,
				et_phone.getText().toString().trim(),
				et_code.getText().toString().trim(), "2" };
		RequestApiProvider.getRequestApi().post(
				keys, values, url,
				new UpdatePhone2SuccessCallback(this));
	}

	/**
	 * 发送验证码
	 */
	private void requestSendCode() {
		String url = "http://api.example/public3.0/updatephone.php";
		String[] keys = new String[] { "xphone", "xnewphone", "verify" };
		String[] values = new String[] { AppConstants.sPhone,
				et_phone.getText().toString().trim(), "2" };
		RequestApiProvider.getRequestApi().post(keys, values, url,
				new UpdatePhone2MessageCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field stays null if send-code never passed its check, so there is no timer to stop.
		if (countDownTimer != null) {
			countDownTimer.stopTimer();
		}
	}
}
