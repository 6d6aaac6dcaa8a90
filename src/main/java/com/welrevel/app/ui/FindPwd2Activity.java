/*
 * Second step of password recovery: reads the phone number passed in the launching intent, checks
 * the new password and its confirmation, and posts both to the reset endpoint. The checks run in
 * order and stop at the first failure, which shows a toast and focuses the field to fix. The
 * server response is handled by the callback built with this activity.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.PasswordValidator;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FindPwd2Activity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.et_password_confim)
	private EditText confirmEdit;
	@ViewInject(R.id.et_password)
	private EditText passwordEdit;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword2);
		 
		ViewUtils.inject(this);

		initView();
	}

	private void initView() {
		titleView.setText("找回密码");
		// The launching intent must carry extras with a "phone" entry. Without any extras,
		// getExtras() returns null and this line throws.
		phoneNumber=getIntent().getExtras().getString("phone");
	}

	@OnClick({ R.id.iv_left_icon, R.id.btn_finish })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.btn_finish: {
			//密码格式验证
			String newPassword=passwordEdit.getText().toString();
			String confirmPassword=confirmEdit.getText().toString();
			// Each failed check breaks out of the switch, so only the first problem is reported.
			// For example, two valid but different passwords pass both format checks and stop at
			// the equality check.
			if(!PasswordValidator.isValid(newPassword)){
				ToastUtil.showToast(this, "新密码格式不正确！");
				passwordEdit.requestFocus();
				break;
			}
			if(!PasswordValidator.isValid(confirmPassword)){
				ToastUtil.showToast(this, "确认密码格式不正确！");
				confirmEdit.requestFocus();
				break;
			}
			// The comparison uses the untrimmed text, while resetPassword sends trimmed values.
			if(!newPassword.equals(confirmPassword)){
				ToastUtil.showToast(this, "两次密码不一致！");
				confirmEdit.requestFocus();
				break;
			}
			resetPassword();
			}
			break;
		}
	}
	private void resetPassword(){
		// Keys pair with values by index: the phone from the intent, then the trimmed new password
		// and the trimmed confirmation.
		RequestApiProvider.getRequestApi().post(new String[]{"xphone","xnewpassword","xnewpassword2"}, new String[]{
				phoneNumber,passwordEdit.getText().toString().trim(),confirmEdit.getText().toString().trim()}, "https://api.example/public3.0/resetpw.php",
				new FindPwdStepTwoCallback(this));
	}
}
