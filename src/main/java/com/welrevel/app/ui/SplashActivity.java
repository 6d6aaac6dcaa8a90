/*
 * Shows the full-screen launch screen, copies saved account and setting values into static fields
 * of AppConstants, starts background services and then sends the user on to the next screen.
 * onCreate runs initConfig first, because launchNextScreen later decides between the first-run,
 * login and main screens from the sIsFirstOpen and sUid values it loads. If the package named in
 * lockScreenPackage is installed, showLockDialog puts up a dialog and nothing else is scheduled
 * here; otherwise a SplashDelayTask is posted three seconds later. onResume calls launchNextScreen
 * whenever pendingLaunch is true. showBindAppGuide can show its own guide dialog and start an APK
 * download alongside all of this.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.coreServer.NotificationService;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.AppInfoHelper;
import com.welrevel.app.util.DialogFactory;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.PackageHelper;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.vo.MarketModel;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.fb.FeedbackAgent;

public class SplashActivity extends BaseActivity {
	/**
	 * Created in onCreate before initConfig runs, and read by both initConfig and
	 * launchNextScreen, so neither may run before onCreate.
	 */
	PrefsHelper prefs = null;

	private Dialog dialog;
	/**
	 * initConfig copies this value into all five LogUtils level flags, so with false every one of
	 * those log levels is turned off.
	 */
	private Boolean logEnabled = false;
	private Boolean lockInstalled;
	/**
	 * Checked in onResume: when true, coming back to this activity runs launchNextScreen, which
	 * finishes it.
	 */
	Boolean pendingLaunch = false;
	String lockScreenPackage = "com.mumayi.lockscreen";


	/**
	 * Attached only to the dialog built in showLockDialog, so key presses on that dialog go to
	 * this listener, which holds this activity.
	 */
	DialogInterface.OnKeyListener keyListener = new SplashBackKeyListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds any content, which is
		// why these window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		prefs = PrefsHelper.getInstance(this);

		// Must run before launchNextScreen can be reached, since it fills the static values that
		// method branches on.
		initConfig();
		startNotificationService();

		sendBroadcast(new Intent(AppConstants.TESTIN_INIT_ACTION));
		showBindAppGuide();

		PackageHelper packageHelper = new PackageHelper(this);
		lockInstalled = packageHelper.isPackageInstalled(lockScreenPackage);
		// Exactly one of the two paths is taken: the dialog, or the three-second delayed task
		// (3000 ms).
		if (lockInstalled) {
			showLockDialog();
		} else {
			new Handler().postDelayed(new SplashDelayTask(this), 3000);
		}

        // Started on both paths, after the branch, so LockService runs whether or not the dialog
        // is shown.
        startService(new Intent(this, LockService.class));
	}



	private void startNotificationService() {
		startService(new Intent(this, NotificationService.class));
	}

	/**
	 * The guide runs when the app name differs from AppInfoHelper.downloadingText or the package
	 * name differs from defaultPackageName. The dialog and download start only when the saved
	 * "name_package" string is empty or differs from the loaded market model; that string is saved
	 * right after the download starts, so the same model does not trigger them again on a later
	 * launch.
	 */
	private void showBindAppGuide() {
		if (!AppInfoHelper.getAppName(this).equals(AppInfoHelper.downloadingText)
				|| !AppInfoHelper.getPackageName(this).equals(AppInfoHelper.defaultPackageName)) {
			ViewGroup guideContainer = (ViewGroup) View.inflate(SplashActivity.this, R.layout.bind_app_down_guide, null);
			PrefUtils.putBoolean(SplashActivity.this, "is_down_bind_app", true);

			final MarketModel model = AppInfoHelper.loadMarketModel(SplashActivity.this);
			String packageNameAndLable = PrefUtils.getString(SplashActivity.this, "down_success_bing_app_package_name_and_app_name", "");
			// The saved value is app name, underscore, package, e.g. name "Foo" with package "a.b"
			// gives "Foo_a.b".
			if (TextUtils.isEmpty(packageNameAndLable)
					|| !packageNameAndLable.equals(model.getAppName() + "_" + model.getAppPackageName())) {
				PrefUtils.putBoolean(SplashActivity.this, "other_icon_is_delete", false);
				final Dialog dialog = DialogFactory.createDialogCancelable(SplashActivity.this, 0, guideContainer, false);
				dialog.show();

				model.setIsShowNotifyBar(true);
				model.setRealDownState(1);

				// The target file is the download directory plus the package name plus ".apk",
				// e.g. package "a.b" gives DOWNLOAD_DIR + "a.b.apk".
				String filePath = AppConstants.DOWNLOAD_DIR + model.getAppPackageName() + ".apk";
				LibraryConfig.getHttpUtils().download(model.getLink(), filePath, new ApkDownloadCallback(SplashActivity.this, filePath, model));

				PrefUtils.putString(SplashActivity.this, "down_success_bing_app_package_name_and_app_name", model.getAppName() +
						"_" + model.getAppPackageName());

				ImageView downIcon = (ImageView) dialog.findViewById(R.id.bind_down_app_icon);
				TextView downAppName = (TextView) dialog.findViewById(R.id.bind_down_app_name);
				ImageView downIconArrow = (ImageView) dialog.findViewById(R.id.bind_app_down_arrow);

				LibraryConfig.getBitmapUtils(SplashActivity.this).display(downIcon, model.getLogo());
				downAppName.setText(model.getAppName());

				// The arrow slides from 160 pixels above its place down to it over 2000 ms; the
				// listener given the dialog is set after the animation is started.
				TranslateAnimation animation = new TranslateAnimation(0, 0, -160, 0);
				animation.setDuration(2000);
				downIconArrow.startAnimation(animation);
				animation.setAnimationListener(new DismissAnimationListener(SplashActivity.this, dialog));
			}
		}
	}

	@Override
	protected void onResume() {
		if (pendingLaunch) {
			launchNextScreen();
		}
		super.onResume();
	}

	private void initConfig() {
		// init feedback
		initFeedback();

		// An empty uid is the default, and launchNextScreen treats it as "not logged in" and opens
		// the login screen.
		AppConstants.sUid = this.prefs.getString(AppConstants.UID_KEY, "");

		AppConstants.sPhone = this.prefs.getString(AppConstants.PHONE_KEY, "");
		// Defaults to true, so a device with nothing saved is handled as a first open.
		AppConstants.sIsFirstOpen = prefs.getBoolean(AppConstants.IS_FIRST_OPEN_KEY, true);

		AppConstants.lastMessageId = this.prefs.getInt("SHOWBELL", 0);
		AppConstants.sIsLockEnabled = this.prefs.getBoolean("islock", true);
		// 关闭Log信息
		LogUtils.allowI = logEnabled;
		LogUtils.allowD = logEnabled;
		LogUtils.allowE = logEnabled;
		LogUtils.allowW = logEnabled;
		LogUtils.allowV = logEnabled;

		// 验证安装接口
		SharedPreferences verifyPreferences = getSharedPreferences("installVerify", Context.MODE_PRIVATE);
		// The request is posted only while the stored code still equals the default "uninstall";
		// VerifyCodeCallback gets these preferences. The post sends null keys and values.
		String verifyCode = verifyPreferences.getString("verifyCode", "uninstall");

		if (verifyCode.equals("uninstall")) {
			String url = "http://api.example/public3.0/install_activates.php";
			RequestApiProvider.getRequestApi().post(
					null, null, url, new VerifyCodeCallback(this, verifyPreferences));
		}
	}

	private void initFeedback() {
		// Built on the application's context rather than this activity.
		FeedbackAgent agent = new FeedbackAgent(LockApplication.appContext);
		agent.sync();
		agent.openFeedbackPush();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * 对话框
	 * 
	 */

	public void showLockDialog() {
		// Touches outside the dialog do not close it, and key events go to keyListener. The ok
		// text is handled by UninstallClickListener and the cancel text by EnterClickListener.
		dialog = new Dialog(SplashActivity.this,
				R.style.paycenter_dialogstyle);
		dialog.setOnKeyListener(keyListener);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View v = View.inflate(this, R.layout.dialog_mainactiviy, null);
		dialog.setContentView(v, params);
		dialog.setCanceledOnTouchOutside(false);

		TextView ok = (TextView) v.findViewById(R.id.tv_ok);
		TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
		ok.setOnClickListener(new UninstallClickListener(this));
		cancel.setOnClickListener(new EnterClickListener(this));
		dialog.show();
	}

	final void launchNextScreen() {
		// First open is checked before the uid, so a first open goes to NewLockActivity even if a
		// uid is saved. Only the stored flag is cleared here; the static sIsFirstOpen keeps its
		// value.
		if (AppConstants.sIsFirstOpen) {// 首次打开
			startActivity(new Intent(SplashActivity.this, NewLockActivity.class));
			this.prefs.putBoolean(AppConstants.IS_FIRST_OPEN_KEY, false);
		} else if ("".equals(AppConstants.sUid)) {// 登陆界面
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
		} else {
			startActivity(new Intent(SplashActivity.this, NewMainActivity.class));
		}
		// Finishing removes the splash screen, so pressing back on the next screen does not return
		// here.
		finish();
	}

}
