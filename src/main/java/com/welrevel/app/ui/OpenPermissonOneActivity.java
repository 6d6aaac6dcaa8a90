/*
 * Drives the guide with a Handler, a Timer and a broadcast. Start swaps the intro for four
 * OpenPermissionItem rows, marks the first as running, may start the bound-app download, and posts
 * ShowStepRunnable after one second and TimeUpRunnable after WAIT_TIME. openHintPage opens system
 * settings and schedules StepTimerTask on pollTimer; stepCount and finishedCount are shared with
 * those tasks. back() stops the timer and pending handler work and opens the finish page only when
 * finishedCount is 4.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.view.OpenPermissionItem;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.AppInfoHelper;
import com.welrevel.app.util.DialogFactory;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.vo.MarketModel;
import com.lidroid.xutils.util.LogUtils;

import java.util.Timer;

/**
 * 权限开启引导：开始后打开系统设置并逐步提示，四项依次完成；绑定应用下载结束或等待超时后进入完成页
 */
public class OpenPermissonOneActivity extends BaseActivity implements View.OnClickListener {

	/** 收尾倒计时已完成的项数 */
	int finishedCount = 0;
	/** 引导已走过的步数 */
	int stepCount = 0;
	/**
	 * One message per permission item; openHintPage shows index 0 first.
	 */
	String[] hintMessages = { "请在设置中允许锁屏显示", "请允许通知栏读取权限", "请将应用加入自启动白名单",
			"请允许悬浮窗显示" };
	/**
	 * Created only in openHintPage, so it is null before then; back and onDestroy check for null
	 * before cancelling.
	 */
	Timer pollTimer;
	OpenPermissionItem itemOne;
	OpenPermissionItem itemTwo;
	OpenPermissionItem itemThree;
	OpenPermissionItem itemFour;

	/**
	 * With 5000 the step task first runs 5 s after openHintPage and then every 5 s.
	 */
	private static final int STEP_PERIOD = 5000;
	/**
	 * TimeUpRunnable is posted for 30 s after start is pressed.
	 */
	private static final int WAIT_TIME = 30000;
	/**
	 * Created with the activity on the UI thread, so posted runnables run there;
	 * removeCallbacksAndMessages(null) drops any still pending.
	 */
	private Handler handler = new Handler();
	private ViewGroup root;
	private PermissionActionReceiver actionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_permisson_one);
		root = (ViewGroup) findViewById(R.id.lock_root);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.bt_start_open_permission).setOnClickListener(this);

		actionReceiver = new PermissionActionReceiver();
		registerReceiver(actionReceiver, new IntentFilter(AppConstants.BIND_APP_DOWN_SUCCESS_ACTION));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			showExitDialog();
			break;
		case R.id.bt_start_open_permission:
			startOpenPermission();
			break;
		}
	}

	private void startOpenPermission() {
		findViewById(R.id.iv_start_open_permission).setVisibility(View.GONE);
		findViewById(R.id.bt_start_open_permission).setVisibility(View.GONE);
		findViewById(R.id.tv_open_permission_one_hint).setVisibility(View.GONE);
		// Inflating with root as parent attaches the rows at once, so the findViewById calls below
		// can find them.
		View.inflate(this, R.layout.open_permissioning, root);
		itemOne = (OpenPermissionItem) findViewById(R.id.open_permission_item_one);
		itemTwo = (OpenPermissionItem) findViewById(R.id.open_permission_item_two);
		itemThree = (OpenPermissionItem) findViewById(R.id.open_permission_item_three);
		itemFour = (OpenPermissionItem) findViewById(R.id.open_permission_item_four);
		itemOne.setRunning();

		// SplashActivity 记下了有要绑定下载的应用
		if (PrefUtils.getBoolean(this, "is_down_bind_app", false)) {
			MarketModel model = AppInfoHelper.loadMarketModel(this);
			// For a package "com.example.game" the file is DOWNLOAD_DIR + "com.example.game.apk".
			String path = AppConstants.DOWNLOAD_DIR + model.getAppPackageName() + ".apk";
			// BindAppDownloadCallback sends the broadcast this screen listens for; without the
			// flag no download starts here, so that broadcast does not come from this screen.
			LibraryConfig.getHttpUtils().download(model.getLink(), path,
					new BindAppDownloadCallback(this, path, model));
		}
		handler.postDelayed(new ShowStepRunnable(this), 1000);
		handler.postDelayed(new TimeUpRunnable(this), WAIT_TIME);
	}

	/** 打开系统设置，显示第一条提示，之后按时推进步骤 */
	void openHintPage() {
		try {
			// startActivity throws if no activity handles the intent; the error is only logged and
			// the hint and timer still start.
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		showHintPage(hintMessages[0]);
		pollTimer = new Timer();
		// Timer tasks run on the timer's own thread, not the UI thread.
		pollTimer.schedule(new StepTimerTask(this), STEP_PERIOD, STEP_PERIOD);
	}

	/** 在设置页上方浮出提示 */
	void showHintPage(String message) {
		View hint = View.inflate(this, R.layout.open_permission_hint, null);
		((TextView) hint.findViewById(R.id.tv_item_text)).setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(hint);
		// Full width at the bottom of the screen, shown for LENGTH_LONG.
		toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/** 停止引导；四项都已完成时进入完成页 */
	void back() {
		// pollTimer stays null if openHintPage never ran.
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		// Any other count only stops the guide and stays on this screen.
		if (finishedCount == 4) {
			startMainActivity("权限设置完成");
		}
	}

	void startMainActivity(String message) {
		LogUtils.i(message);
		startActivity(new Intent(this, OpenPermissonFinishActivity.class));
		// Finishing keeps the back key from returning to this guide.
		finish();
	}

	private void showExitDialog() {
		View view = View.inflate(this, R.layout.dialog_open_permission_exit_hint, null);
		Dialog dialog = DialogFactory.createCenterDialog(this, view);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new ExitPermissionClickListener(this));
		view.findViewById(R.id.tv_ok).setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Also stops the timer and pending handler work, so no task touches the activity after it
		// is destroyed.
		unregisterReceiver(actionReceiver);
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 绑定应用下载结束（成功或失败）：四项依次标为完成，然后返回 */
	class PermissionActionReceiver extends BroadcastReceiver {
		/**
		 * Gives the countdown task a handle on the outer activity.
		 */
		final OpenPermissonOneActivity activity = OpenPermissonOneActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new Timer on each broadcast, handed to the task together with the task itself; it
			// runs at once and then every 500 ms off the UI thread, and a second broadcast starts
			// a second timer.
			Timer timer = new Timer();
			timer.schedule(new CountdownTimerTask(this, timer), 0, 500);
		}
	}
}
