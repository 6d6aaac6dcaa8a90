/*
 * Runs the settings screen, whose rows show switch states and text read from preferences, plus one
 * static lock flag. Tapping a row flips its stored value and icon, broadcasts lock service start
 * or stop actions, or opens a sub-screen. One receiver, registered in onCreate and released in
 * onDestroy, rereads the unlock mode or weather city when their change broadcasts arrive. On
 * creation the screen also hides the reveal layout until layout is ready and requests the common
 * question list.
 */
package com.welrevel.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.view.ListItemRelativeLayout;
import com.welrevel.app.ui.view.RevealLayout;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.Question;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends Activity {

	/**
	 * Setting rows: the right-hand image shows a switch state, and setDownText shows a second line
	 * of text.
	 */
	@ViewInject(R.id.lirl_lock)
	private ListItemRelativeLayout lockItem;
	@ViewInject(R.id.lirl_open_notify_setting)
	private ListItemRelativeLayout notifyItem;
	@ViewInject(R.id.lirl_private_safe_setting)
	private ListItemRelativeLayout privateSafeItem;
	@ViewInject(R.id.lirl_auto_light_screen_setting)
	private ListItemRelativeLayout autoLightItem;
	@ViewInject(R.id.lirl_select_unlock_mode_setting)
	private ListItemRelativeLayout unlockModeItem;
	@ViewInject(R.id.lirl_weather_location_setting)
	private ListItemRelativeLayout weatherLocationItem;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.tv_xiaoxitongzhi)
	TextView messageNoticeView;
	
	/**
	 * Root view inflated in onCreate; xUtils injection resolves the annotated fields against it.
	 */
	private View contentView;
	@ViewInject(R.id.rl_reveallayout)
	RevealLayout revealLayout;
	@ViewInject(R.id.gv_girdview)
	GridView gridView;
	
	@ResInject(id = R.dimen.setting_gridview_button_padding, type = ResType.Dimension)
	private float gridPadding;
	
	BaseAdapter gridAdapter;

	private SettingReceiver receiver;
	
	List<Question> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(this, R.layout.activity_setting, null);
		setContentView(contentView);
		// Injection must run before registerActions and refreshSwitches, since both the refresh
		// and the receiver callbacks read the injected rows.
		ViewUtils.inject(this, contentView);
		
		registerActions();
		refreshSwitches();
	}

	/**
	 * One receiver handles both change actions, and it stays registered until onDestroy
	 * unregisters it.
	 */
	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.LOCATION_CHANGE_ACTION);
		filter.addAction(AppConstants.UNLOCK_MODE_CHANGE_ACTION);
		receiver = new SettingReceiver();

		registerReceiver(receiver, filter);
	}
	
	class SettingReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only these two actions, so each broadcast refreshes exactly one
			// row by rereading its preference.
			if (intent.getAction().equals(AppConstants.LOCATION_CHANGE_ACTION)) {
				refreshWeatherCity();
			}else if(intent.getAction().equals(AppConstants.UNLOCK_MODE_CHANGE_ACTION)){
				refreshUnlockMode();
			}
		}
		
	}

	
	/**
	 * Fills every row from its stored value. The defaults here (notify true, private safe and auto
	 * light false) match those in onClick, so the first tap flips the shown state instead of
	 * repeating it.
	 */
	private void refreshSwitches() {
		titleView.setText("设置");

		setupRevealLayout();
		loadQuestions();
		
		// The lock switch reads the static flag AppConstants.sIsLockEnabled, not a preference.
		if (AppConstants.sIsLockEnabled) {
			lockItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else {
			lockItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}
		// 消息通知
		boolean isOpenMessageNotify = PrefUtils.getBoolean(this,
				"is_open_message_notify", true);
		if (isOpenMessageNotify) {
			notifyItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else {
			notifyItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}
		// 私密保护
		boolean isOpenPrivateSafe = PrefUtils.getBoolean(this, "is_open_private_safe",
				false);
		if (isOpenPrivateSafe) {
			privateSafeItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else {
			privateSafeItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}
		// 自动开启亮屏
		boolean isOpenAutoLightScreen = PrefUtils.getBoolean(this,
				"is_open_auto_light_screent", false);
		// The key "is_open_auto_light_screent" is read and written with exactly this spelling in
		// onClick too. Changing only one side would split the setting in two.
		if (isOpenAutoLightScreen) {
			autoLightItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else {
			autoLightItem.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}
		// 选择解锁模式
		refreshUnlockMode();

		// 天气定位
		refreshWeatherCity();
	}

	private void refreshUnlockMode() {
		// Falls back to a fixed default label when no unlock mode has been saved. The receiver
		// calls this again on every unlock mode change broadcast.
		String unlockMode = PrefUtils.getString(this, "unlock_mode", "右滑");
		unlockModeItem.setDownText(unlockMode);
	}

	private void refreshWeatherCity() {
		// Uses the same pattern for the weather city, with a fixed default city.
		String city = PrefUtils.getString(this, "weather_location_city", "成都");
		weatherLocationItem.setDownText(city);
	}
	
	private void loadQuestions(){
		questions = new ArrayList<Question>();
		String url = "http://api.example/public3.0/common_problem.php";
		// The request carries no parameters, and its reply goes to QuestionListCallback, which
		// holds this activity.
		RequestApiProvider.getRequestApi().get(url, null,null, new QuestionListCallback(this));
	}
	
	private void setupRevealLayout(){
		// The reveal content starts hidden. LayoutReadyListener is attached to the view tree
		// observer, so it runs on global layout passes, after views have their sizes.
		revealLayout.setContentShown(false);
		revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers destruction before a receiver was ever registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@OnClick({ R.id.iv_left_icon, R.id.lirl_lock, R.id.lirl_open_notify_setting,
			R.id.lirl_private_safe_setting,
			R.id.lirl_auto_light_screen_setting,
			R.id.lirl_select_unlock_mode_setting,
			R.id.lirl_weather_location_setting,
			R.id.lirl_phone})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			back();
			break;
		case R.id.lirl_lock:
			// Lock toggle: flips the static flag, updates the icon and broadcasts the stop or
			// start action for the lock service. An analytics event is sent only when disabling.
			if (AppConstants.sIsLockEnabled) {
				MobclickAgent.onEvent(this, "close_me");
				ToastUtil.show(this, "开开已关闭");
				AppConstants.sIsLockEnabled = false;
				lockItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_off);

				Intent intent = new Intent(AppConstants.STOP_LOCK_SERVICE_ACTION);
				sendBroadcast(intent);
				
			} else {
				ToastUtil.show(this, "开开已开启");
				AppConstants.sIsLockEnabled = true;
				lockItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_on);
				
				Intent intent = new Intent(AppConstants.START_LOCK_SERVICE_ACTION);
				sendBroadcast(intent);
			}
			
			// After either branch the new flag is stored under "islock", so the stored value
			// always follows the static flag.
			PrefsHelper prefs = PrefsHelper.getInstance(this);
			prefs.putBoolean("islock", AppConstants.sIsLockEnabled);
			break;
		case R.id.lirl_open_notify_setting:
			// Each preference toggle reads the current value, stores its negation, then shows the
			// new state. For example, a stored false becomes true and the icon turns on.
			boolean isOpenMessageNotify = PrefUtils.getBoolean(this,
					"is_open_message_notify", true);
			PrefUtils.putBoolean(this, "is_open_message_notify", !isOpenMessageNotify);
			if (!isOpenMessageNotify) {
				notifyItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_on);
			} else {
				// An analytics event is recorded only when notifications are switched off.
				MobclickAgent.onEvent(this, "close_notify_message");
				notifyItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_off);
			}
			break;
		case R.id.lirl_private_safe_setting:
			boolean isOpenPrivateSafe = PrefUtils.getBoolean(this,
					"is_open_private_safe", false);
			PrefUtils.putBoolean(this, "is_open_private_safe", !isOpenPrivateSafe);
			if (!isOpenPrivateSafe) {
				privateSafeItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_on);
			} else {
				privateSafeItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_off);
			}
			break;
		case R.id.lirl_auto_light_screen_setting:
			boolean isOpenAutoLightScreen = PrefUtils.getBoolean(this,
					"is_open_auto_light_screent", false);
			PrefUtils.putBoolean(this, "is_open_auto_light_screent",
					!isOpenAutoLightScreen);
			if (!isOpenAutoLightScreen) {
				autoLightItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_on);
			} else {
				autoLightItem.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_off);
			}
			break;
		case R.id.lirl_select_unlock_mode_setting:
			// The unlock mode and city rows change their text on this screen only when the
			// matching broadcast reaches the receiver.
			startActivity(new Intent(this, UnlockModeSettingActivity.class));
			break;
		case R.id.lirl_weather_location_setting:
			startActivity(new Intent(this, LocationSettingActivity.class));
			break;
		case R.id.lirl_phone:
			// Opens the in-app web page for the help address, with a fixed title and ISMAIN set to
			// false.
			Intent i = new Intent(SettingActivity.this, WebActivity.class);
			i.putExtra("URL", "http://api.example/help/");
			i.putExtra("TITLE", "360白名单");
			i.putExtra("ISMAIN", false);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	private void back() {
		finish();
	}
}
