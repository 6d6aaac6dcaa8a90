/*
 * Shows the email address held in AppConstants.sEmail and, when the unbind button is tapped, posts
 * that address to the email-removal endpoint, leaving the response to UnbindEmailCallback.
 * ViewUtils.inject fills the annotated fields, so it must run after setContentView and before
 * updateViews uses them.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 解绑邮箱
 */
public class UnBindEmailActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.et_email)
	private TextView et_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbindemail);
		ViewUtils.inject(this);
		updateViews();
	}

	private void updateViews() {
		et_email.setText("当前绑定邮箱：" + AppConstants.sEmail);
		tv_title.setText("解除绑定");
	}

	/**
	 * The back icon only closes the screen. Unbind sends the stored sEmail under "xremoveemail",
	 * not the text shown in et_email.
	 */
	@OnClick({ R.id.iv_left_icon, R.id.btn_unbind })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;

		case R.id.btn_unbind:
			String url = "http://api.example/public3.0/removeemail.php";
			String[] keys = new String[] { "xremoveemail" };
			String[] values = new String[] { AppConstants.sEmail };
			RequestApiProvider.getRequestApi().post(keys, values, url,
					new UnbindEmailCallback(this));
			break;

		default:
			break;
		}
	}

}
