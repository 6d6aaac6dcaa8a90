/*
 * Views and clicks are wired by xUtils: ViewUtils.inject fills the @ViewInject fields and binds
 * onClick to the three buttons. Login checks the phone and password locally before posting them,
 * and register and find-password each open their screen and close this one.
 */
package com.welrevel.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PasswordValidator;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登录：手机号 + 密码，结果由 LoginCallback 处理
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.userphone)
	EditText phoneEdit;

	@ViewInject(R.id.userpassword)
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must follow setContentView, because injection looks the views up in the inflated layout.
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.login, R.id.register, R.id.tv_findpassword })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.register:
			// 注册页的“已有账号登录”会重新打开登录页
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;
		case R.id.tv_findpassword:
			startActivity(new Intent(this, FindPwd1Activity.class));
			finish();
			break;
		}
	}

	private void login() {
		String phone = phoneEdit.getText().toString().trim();
		// The phone is trimmed but the password is sent as typed, so spaces in it are kept; only
		// an empty password is refused here.
		String password = passwordEdit.getText().toString();
		// isValidPhone 自己提示错误
		if (!PasswordValidator.isValidPhone(phone, this)) {
			return;
		}
		if ("".equals(password)) {
			ToastUtil.showToast(this, "请输入密码");
			return;
		}
		// Sent over HTTPS; names and values are parallel arrays, so "xphone" pairs with phone and
		// "xpassword" with password.
		RequestApiProvider.getRequestApi().post(new String[] { "xphone", "xpassword" },
				new String[] { phone, password },
				"https://api.example/public3.0/login.php", new LoginCallback(this));
	}

	/** 与注册完成时一样保存手机号和 uid，SplashActivity 启动时读取 */
	void saveLoginInfo(String uid) {
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		// Reads the phone from the field at the time this runs, trimmed as in login.
		prefs.put(AppConstants.PHONE_KEY, phoneEdit.getText().toString().trim());
		prefs.put(AppConstants.UID_KEY, uid);
	}
}
