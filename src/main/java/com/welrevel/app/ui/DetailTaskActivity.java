/*
 * Dialog showing a task's details. onCreate drops the title, finds the views and shows the loading
 * view. It then posts the app id and task id from the launching intent to the task-info endpoint,
 * with DetailTaskResponseCallback handling the reply, and runs DetailTaskRefreshRunnable five
 * seconds later. onDestroy stops the loading view's animations.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.view.LoadingView;
import com.welrevel.app.ui.view.MyHorizontalScrollView;
import com.welrevel.app.ui.view.TaskLoader;

public class DetailTaskActivity extends BaseActivity{
	
	LoadingView loadingView;
	LinearLayout contentLayout;
	MyHorizontalScrollView scrollView;
	TextView contentView;
	private ImageButton closeButton;
	TextView samplePicturesView;
	TaskLoader detailLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_web_detailtask);
		initViews();
		// The ids come from extras named appid and app_task_id, so the activity must be started
		// with both set.
		loadTaskDetail(getIntent().getExtras().getString("appid"), getIntent().getExtras().getString("app_task_id"));
		// This Handler is created on the main thread, so the runnable runs there 5000 ms later,
		// after the request has been sent.
		new Handler().postDelayed(new DetailTaskRefreshRunnable(DetailTaskActivity.this), 5000);
	}

	private void initViews() {
		contentView=(TextView)findViewById(R.id.tv_content);
		scrollView=(MyHorizontalScrollView)findViewById(R.id.hscrollview);
		closeButton=(ImageButton)findViewById(R.id.ib_close);
		samplePicturesView=(TextView)findViewById(R.id.tv_sample_pictures);
		loadingView=(LoadingView)findViewById(R.id.loadView);
		contentLayout=(LinearLayout)findViewById(R.id.ll);

		loadingView.show();
		closeButton.setOnClickListener(new DetailTaskCloseListener(DetailTaskActivity.this));
	}
	
	/**
	 * Sends appid and tid as POST fields; the callback receives this activity so it can update the
	 * views when the reply arrives.
	 */
	final void loadTaskDetail(String appId, String appTaskId) {
		String url = "http://server.example/public3.0/common/deeptaskinfo.php?";
		String[] names = new String[] { "appid", "tid" };
		String[] values = new String[] { appId, appTaskId };
		RequestApiProvider.getRequestApi().post(names, values, url, new DetailTaskResponseCallback(DetailTaskActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingView.cancelAnimations();
	}
}
