/*
 * Checks the old, new and confirmation passwords typed on this screen and posts them to the
 * password-update endpoint, with the response handled by UpdatePasswordCallback. The checks on the
 * ok button run in a fixed order, and the first one that fails shows a toast and moves focus to
 * the field at fault, so only one problem is reported per tap.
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

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.et_password_old)
	private EditText et_password_old;

	@ViewInject(R.id.et_password)
	private EditText et_password;

	@ViewInject(R.id.et_password_confim)
	private EditText et_password_confim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		ViewUtils.inject(this);
		insertViews();
	}

	private void insertViews() {
		tv_title.setText("修改密码");
	}

    @OnClick({R.id.iv_left_icon, R.id.btn_ok})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;

		// The format of each field is checked first, then whether the new and confirmation entries
		// match. For example, if "abc123" and "abc124" both pass PasswordValidator, the mismatch
		// toast is shown and focus moves to the confirmation field.
		case R.id.btn_ok:
			if (!PasswordValidator.isValid(et_password_old.getText().toString())) {
				ToastUtil.showToast(UpdatePasswordActivity.this, "原密码格式不正确！");
				et_password_old.requestFocus();
			}
			else if (!PasswordValidator.isValid(et_password.getText().toString())) {
				ToastUtil.showToast(UpdatePasswordActivity.this, "新密码格式不正确！");
				et_password.requestFocus();
			}

			else if (!PasswordValidator.isValid(et_password_confim.getText().toString())) {
				ToastUtil.showToast(UpdatePasswordActivity.this, "确认密码格式不正确！");
				et_password_confim.requestFocus();
			}

			else
				if (!et_password.getText().toString()
					.equals(et_password_confim.getText().toString())) {
						ToastUtil.showToast(UpdatePasswordActivity.this,
								"两次密码不一致！");
					et_password_confim.requestFocus();
			} else {
				requestUpdatePassword();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码接口
	 */
	private void requestUpdatePassword() {
		// Keys and values are matched by position: old, new, then confirmation. The values are
		// sent as typed, without trimming.
		String url = "https://api.example/public3.0/updatepw.php";
		String[] keys = new String[] { "xpassword", "xnewpassword",
				"xnewpassword2" };
		String[] values = new String[] { et_password_old.getText().toString(),
				et_password.getText().toString(),
				et_password_confim.getText().toString() };
		RequestApiProvider.getRequestApi().post(keys, values, url,
				new UpdatePasswordCallback(this));
	}

}
