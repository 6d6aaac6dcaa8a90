/*
 * Dialog-style screen for binding an email. OK checks the typed address and, if it passes, posts
 * the user id and the trimmed address to the update-email endpoint. BindEmailCallback handles the
 * reply. Cancel just closes.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PasswordValidator;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BindEmailActivity extends BaseActivity {
	@ViewInject(R.id.et_email)
	private EditText emailInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bind_email);
		ViewUtils.inject(this);
	}
	
	@OnClick({R.id.tv_ok,R.id.tv_cancel})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_ok:
			String emailString=emailInput.getText().toString();
			// A failed check shows a format-error toast and leaves the dialog open; the check sees
			// the raw text, while the request sends it trimmed.
			if (!PasswordValidator.isValidEmail(emailString)) {
				ToastUtil.showToast(this, "邮箱格式不正确！");
			} else {
				submitEmail();
			}
			break;
		default:
			break;
		}
	}
	
	private void submitEmail() {
		String url = "https://server.example/public3.0/updateemail.php";
		String[] names = new String[]{"uid","xnewemail"};
		String[] values = new String[]{AppConstants.sUid,emailInput.getText().toString().trim()};
		// The callback receives this activity, so it can act on the screen once the reply arrives.
		RequestApiProvider.getRequestApi().post(names, values, url, new BindEmailCallback(this));
	}
	
	/**
	 * Returns false without calling Activity.onTouchEvent, so the default close-on-outside-touch
	 * handling never runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
