/*
 * First step of password recovery: the user types a phone number, asks for an SMS code, then
 * enters that code and moves on. Asking for a code posts the trimmed phone number and starts a
 * countdown on the send view. Pressing next posts the stored phone, the typed phone and the
 * trimmed code. Server responses go to the callback objects built with this activity. Any running
 * timer is stopped in onDestroy.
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

public class FindPwd1Activity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.et_phone)
	EditText phoneEdit;
	@ViewInject(R.id.et_code)
	private EditText codeEdit;
	@ViewInject(R.id.tv_send_code)
	private TextView sendCodeView;
	@ViewInject(R.id.btn_next)
	private View nextView;
	private SendCodeTimer sendCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword1);
		 
		// Must follow setContentView, because the annotated fields are bound from the inflated
		// layout and stay null until this call.
		ViewUtils.inject(this);

		initTitle();
	}

	private void initTitle() {
		titleView.setText("找回密码");
	}

	@OnClick({R.id.iv_left_icon, R.id.tv_send_code, R.id.btn_next })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.btn_next: {
			String code = codeEdit.getText().toString();
			// Only a completely empty field is rejected. A code of spaces passes here, and
			// submitCode then sends it trimmed to an empty string.
			if (!"".equals(code)) {
				submitCode();
			} else {
				ToastUtil.showToast(FindPwd1Activity.this, "请输入验证码");
			}
		}
			break;
		case R.id.tv_send_code:
			String phone = phoneEdit.getText().toString();
			if (!"".equals(phone)) {
				sendSmsCode();
				// A new timer is created on each successful tap, and the field keeps the latest
				// one so onDestroy can stop it.
				sendCodeTimer = new SendCodeTimer(sendCodeView);
				sendCodeTimer.start();
			} else {
				ToastUtil.showToast(FindPwd1Activity.this, "请输入手机号");
			}
			break;
		}
	}

	private void submitCode() {
		// Keys and values pair by index. xphone gets AppConstants.sPhone, xnewphone the typed
		// phone, xrandnum the trimmed code, and verify the fixed value "2", so changing either
		// array means changing both in the same order.
		RequestApiProvider.getRequestApi().post(new String[] { "xphone", "xnewphone", "xrandnum", "verify" },
				new String[] { AppConstants.sPhone, phoneEdit.getText().toString().trim(),
						codeEdit.getText().toString().trim(), "2" },
				"http://api.example/public3.0/steppw.php",
				new FindPwdNextStepCallback(FindPwd1Activity.this));
	}
	
	private void sendSmsCode() {
		RequestApiProvider.getRequestApi().post(new String[] { "xphone" },
				new String[] { phoneEdit.getText().toString().trim() },
				"http://api.example/public3.0/findpw.php",
				new FindPwdMessageCallback(FindPwd1Activity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is still null if the user never requested a code.
		if(sendCodeTimer!=null){
			sendCodeTimer.stopTimer();
		}
	}
}
