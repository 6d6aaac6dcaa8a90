/*
 * Shows a notice whose title and content come from the launch intent's "notify_title" and
 * "notify_content" extras, in a window without a title bar, and closes when the close text is
 * tapped.
 */
package com.welrevel.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrevel.app.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NotifyActivity extends Activity {

	private String notifyTitle;
	private String notifyContent;

	@ViewInject(R.id.tv_notify_title)
	private TextView titleView;

	@ViewInject(R.id.tv_notify_content)
	private TextView contentView;

	@ViewInject(R.id.tv_notify_close)
	private TextView closeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notify_layout);
		ViewUtils.inject(this);
		bindNotifyData();
	}

	private void bindNotifyData() {
		// Expects extras on the launch intent, because getExtras() is null otherwise. A missing
		// key gives null, which TextView shows as empty text.
		notifyTitle = getIntent().getExtras().getString("notify_title");
		notifyContent = getIntent().getExtras().getString("notify_content");
		titleView.setText(notifyTitle);
		contentView.setText(notifyContent);
	}

	@OnClick(R.id.tv_notify_close)
	public void onClick(View v) {
		finish();
	}
}
