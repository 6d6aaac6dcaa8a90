/*
 * Runs a lock-screen quick panel with toggle tiles (Wi-Fi, mobile data, silent mode, auto
 * brightness, Bluetooth, flashlight), calculator and settings shortcuts, a brightness slider, and
 * a row of five common-app slots filled from a saved string array. initView reads the current
 * system state into the tiles, and the receivers and content observers call it again on each
 * system change, so tiles show the system's state rather than the last click. Long-pressing a
 * saved app enters a delete mode tracked by isShowDelBtn, and the click and touch handlers check
 * it first so that a tap only leaves the mode. Removing an app broadcasts a change action that
 * this fragment itself receives, and it then rebuilds both common-app rows. Actions that leave the
 * lock screen send a close-window broadcast with isopen set to true.
 */
package com.welrevel.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.welrevel.app.R;
import com.welrevel.app.ui.NewLockActivity;
import com.welrevel.app.ui.SettingActivity;
import com.welrevel.app.ui.view.allappview.AllAppView;
import com.welrevel.app.ui.view.welrevelView.QuickPanelApp;
import com.welrevel.app.ui.view.welrevelView.QuickPanelItem;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.NetworkUtil;
import com.welrevel.app.util.PinyinUtils;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.vo.allappview.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickPanelFragment extends Fragment implements OnClickListener, OnLongClickListener {
	/**
	 * Set from getActivity in onCreateView and used as the Context by every helper, so those
	 * helpers only work after onCreateView has run.
	 */
	FragmentActivity activity;
	private QuickPanelItem qpi_wifi, qpi_silent, qpi_dataflow, qpi_litht, qpi_bluetooth, qpi_calculator,
			qpi_flashlight, qpi_gotosetting;
	private ViewGroup RootView;
	private SystemStateReceiver systemStateReceiver;
	private CommonAppChangeBroadcastReceiver commonAppChangeBroadcastReceiver;// 广播接收者
	private AllAppViewCloseReceiver allAppViewCloseReceiver;// 广播接收者
	private ImageButton ib_all_app_close;
	private WindowManager mWindowManager;
	/**
	 * Common-app row inside the all-app layout, built with delete buttons and without launch
	 * handlers; it stays null until addWindowManager looks it up, and initCommonApp returns early
	 * on null.
	 */
	private ViewGroup ll_all_app_view_common_app2;
	private ImageView iv_quick_status;
	/**
	 * All-app layout, inflated once in findView and reused by addWindowManager.
	 */
	private View inflate;
	private boolean isShowAllAppViewed = false;
	LinearLayout ll_all_app_view_common_app;
	private QuickPanelFragmentStatus quickPanelFragmentStatus;
	/**
	 * Null when the host is not a NewLockActivity; each use checks for null, so the all-apps and
	 * Wi-Fi icon calls then do nothing.
	 */
	private NewLockActivity newLockActivity;
	/**
	 * Watches the brightness mode setting; any change refreshes every tile through initView, so
	 * the auto-brightness tile follows changes made outside the panel.
	 */
	private ContentObserver mAutoBrightnessObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			initView();
		}
	};
	/**
	 * Created on the main thread in onCreateView; worker threads post to it so that view updates
	 * and change notifications run back on the main thread.
	 */
	Handler mHandler;
	/**
	 * Moves the slider to the current system level. Because this setProgress is not from the user,
	 * onProgressChanged writes nothing back, so the observer and the slider do not feed each
	 * other.
	 */
	private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			int currentLightLevel = NetworkUtil.getScreenBrightness(activity);
			sb_quickpanel_luminance.setProgress(currentLightLevel);
		}
	};
	private SeekBar sb_quickpanel_luminance;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		if (activity instanceof NewLockActivity) {
			newLockActivity = (NewLockActivity) activity;
		}
		RootView = (ViewGroup) inflater.inflate(R.layout.fragment_quickpanel, container, false);
		// A touch on the panel background while delete mode is on rebuilds the main row, which
		// also clears the flag and all delete buttons, and consumes the touch; otherwise it
		// returns false and the touch passes on.
		RootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				boolean consumed = false;
				if (isShowDelBtn) {
					initCommonApp(ll_all_app_view_common_app);
					consumed = true;
				}
				return consumed;

			}

		});
		// Order matters: findView must come before initView, which dereferences the tiles, and
		// initReceiver comes after, since its observers call initView.
		findView();
		initView();
		initReceiver();
		mHandler = new Handler();
		return RootView;
	}

	private void findView() {

		try {
			// Inflated only once; if inflation throws, the trace is printed and inflate stays
			// null.
			if (inflate == null) {
				inflate = View.inflate(activity, R.layout.activity_all_app_main, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		iv_quick_status = (ImageView) RootView.findViewById(R.id.iv_quick_status);

		sb_quickpanel_luminance = (SeekBar) RootView.findViewById(R.id.sb_quickpanel_luminance);

		qpi_wifi = (QuickPanelItem) RootView.findViewById(R.id.qpi_wifi);
		qpi_dataflow = (QuickPanelItem) RootView.findViewById(R.id.qpi_dataflow);
		qpi_silent = (QuickPanelItem) RootView.findViewById(R.id.qpi_silent);
		qpi_litht = (QuickPanelItem) RootView.findViewById(R.id.qpi_litht);
		qpi_bluetooth = (QuickPanelItem) RootView.findViewById(R.id.qpi_bluetooth);
		qpi_calculator = (QuickPanelItem) RootView.findViewById(R.id.qpi_calculator);
		qpi_flashlight = (QuickPanelItem) RootView.findViewById(R.id.qpi_flashlight);
		qpi_gotosetting = (QuickPanelItem) RootView.findViewById(R.id.qpi_gotosetting);
		ll_all_app_view_common_app = (LinearLayout) RootView.findViewById(R.id.ll_all_app_view_common_app);
		// Only Wi-Fi and Bluetooth take long presses, which open their system settings screens in
		// onLongClick.
		qpi_wifi.setOnLongClickListener(this);
		qpi_bluetooth.setOnLongClickListener(this);

		qpi_wifi.setOnClickListener(this);
		qpi_dataflow.setOnClickListener(this);
		qpi_silent.setOnClickListener(this);
		qpi_litht.setOnClickListener(this);
		qpi_bluetooth.setOnClickListener(this);
		qpi_calculator.setOnClickListener(this);
		qpi_flashlight.setOnClickListener(this);
		qpi_gotosetting.setOnClickListener(this);

		// First build of the main common-app row, with launch and long-press handlers and without
		// delete buttons.
		initCommonApp(ll_all_app_view_common_app);
	}

	/**
	 * Runs on a worker thread. While testDataChange is true it checks the mobile-data state once a
	 * second and compares it with the value the data tile last saved; when they differ, it posts
	 * the tile update to mHandler because views may only be changed on the main thread.
	 */
	Runnable dataStatusPoller = new Runnable() {

		@Override
		public void run() {
			while (testDataChange) {
				SystemClock.sleep(1000);
				final boolean dataConnectStatus = NetworkUtil.isMobileDataEnabled(activity);
				if (PrefsHelper.getInstance(activity).getBoolean(AppConstants.QUICK_PANNEL_DATA_FLOW_SETTING_ACTION, false) != dataConnectStatus) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							qpi_dataflow.setDownOrUp(dataConnectStatus);
						}
					});
				}
			}
		}
	};
	/**
	 * Loop flag for dataStatusPoller; startOrStopFor writes it from the receiver.
	 */
	boolean testDataChange = true;

	/**
	 * Sets each toggle tile and the slider from the live system values in NetworkUtil and
	 * reinstalls the slider listener. It runs at creation, on every SystemStateReceiver broadcast
	 * and on every brightness mode change.
	 */
	final void initView() {
		qpi_wifi.setDownOrUp(NetworkUtil.isWifiEnabled(activity));
		qpi_dataflow.setDownOrUp(NetworkUtil.isMobileDataEnabled(activity));
		qpi_silent.setDownOrUp(NetworkUtil.isSilentMode(activity));
		qpi_litht.setDownOrUp(NetworkUtil.isAutoBrightness(activity));
		qpi_bluetooth.setDownOrUp(NetworkUtil.isBluetoothEnabled());
		qpi_flashlight.setDownOrUp(NetworkUtil.isFlashlightOn());
		sb_quickpanel_luminance.setProgress(NetworkUtil.getScreenBrightness(activity));
		sb_quickpanel_luminance.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Grabbing the slider in delete mode only leaves delete mode.
				if (isShowDelBtn) {
					hideCommonAppDeleteBtn(ll_all_app_view_common_app);
					isShowDelBtn = false;

				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
				// Dragging first turns off automatic brightness. The new level is then written on
				// a worker thread, away from the main thread. Progress set by the code (the
				// brightness observer, initView) writes nothing.
				if (isShowDelBtn) {
					hideCommonAppDeleteBtn(ll_all_app_view_common_app);
					isShowDelBtn = false;
				} else if (fromUser) {
					NetworkUtil.stopAutoBrightness(activity);
					new Thread(new Runnable() {
						@Override
						public void run() {
							setBrightness(activity.getContentResolver(), progress);
						}
					}).start();
				}

			}
		});
	}

	/**
	 * True while the main row shows delete buttons. It is set by a long press on a saved app and
	 * cleared by hideCommonAppDeleteBtn, by initCommonApp and by each handler that checks it
	 * first.
	 */
	boolean isShowDelBtn = false;

	/**
	 * Builds the main row: no delete buttons, with launch and long-press handlers.
	 */
	final void initCommonApp(final ViewGroup container) {
		initCommonApp(container, false, false);
	}

	/**
	 * Rebuilds the row from the saved packages. isshowdelete shows a delete button on every saved
	 * app, and fromAllAppView drops the launch and long-press handlers and hides all empty slots.
	 * Example: with 2 saved packages the row gets 2 app slots and 5 - 2 = 3 empty slots; in the
	 * main row only the first empty slot is visible, as the add button.
	 */
	private void initCommonApp(final ViewGroup container, boolean isshowdelete, boolean fromAllAppView) {
		// activity is null before onCreateView, and the all-app row is null until addWindowManager
		// has run.
		if (activity == null || container == null) {
			return;
		}
		// Clears the old children so that repeated rebuilds do not stack slots.
		container.removeAllViews();
		if (isShowDelBtn) {
			isShowDelBtn = false;
		}
		// Null when nothing is saved, which leads to the five-empty-slot branch below.
		final String[] packagename = PrefUtils.getStringArray(activity, "lock_screen_quick_panel_common_app", null);
		if (packagename != null) {
			for (int i = 0; i < packagename.length; i++) {
				final QuickPanelApp app = new QuickPanelApp(activity);
				app.setPackageName(packagename[i]);
				if (isshowdelete) {
					app.showDeleteButton();
				}
				// Removes the package from the saved list and broadcasts the change instead of
				// removing the view here; CommonAppChangeBroadcastReceiver in this fragment then
				// rebuilds both rows from the new list.
				app.setOnClickDeleteBtnListner(new QuickPanelApp.OnDeleteClickListener() {
					@Override
					public void onClick() {
						List<String> commonApps = PrefUtils.getStringList(activity, "lock_screen_quick_panel_common_app",
								null);
						commonApps.remove(app.getPackageName());
						PrefUtils.putStringList(activity, "lock_screen_quick_panel_common_app", commonApps);
						Intent changeIntent = new Intent(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION);
						// setPackage keeps the broadcast inside this app.
						changeIntent.setPackage(activity.getPackageName());
						activity.sendBroadcast(changeIntent);
					}
				});
				if (!fromAllAppView) {
					app.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// In delete mode a tap only leaves the mode and does not launch the
							// app.
							if (isShowDelBtn) {
								hideCommonAppDeleteBtn(container);
								isShowDelBtn = false;
							} else {
								app.launchCurrentApp();
								// After the launch, the close-window broadcast with isopen true
								// dismisses the lock screen.
								Intent intent = new Intent(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
								intent.setPackage(activity.getPackageName());
								intent.putExtra("isopen", true);
								activity.sendBroadcast(intent);
							}
						}
					});

					app.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// showCommonAppDeleteBtn puts delete buttons only on slots that hold a
							// package.
							showCommonAppDeleteBtn(container);
							isShowDelBtn = true;
							return true;
						}
					});
				}
				// A width of 0 with weight 1 gives each of the row's slots an equal share of the
				// width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.gravity = Gravity.CENTER;
				app.setGravity(Gravity.CENTER);
				app.setLayoutParams(params);
				container.addView(app);
			}
			// With more than five saved packages, 5 - length is negative and no empty slots are
			// added.
			for (int i = 0; i < 5 - packagename.length; i++) {
				final QuickPanelApp app = new QuickPanelApp(activity);
				// An empty package name marks the slot as empty; showCommonAppDeleteBtn relies on
				// this to skip it.
				app.setPackageName("");
				app.hideDeleteButton();
				app.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (isShowDelBtn) {
							hideCommonAppDeleteBtn(container);
							isShowDelBtn = false;

						} else {
							showAllAppView();
						}
					}
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.gravity = Gravity.CENTER;
				app.setGravity(Gravity.CENTER);
				app.setLayoutParams(params);
				// Only the first empty slot is shown as the add button; INVISIBLE still keeps the
				// space, so the filled slots keep their width.
				if (!fromAllAppView) {
					if (i == 0) {
						app.setVisibility(View.VISIBLE);
					} else {
						app.setVisibility(View.INVISIBLE);
					}
				} else {
					app.setVisibility(View.INVISIBLE);
				}
				container.addView(app);
			}
		} else {
			// Nothing saved: five empty slots, with only the first one visible.
			for (int i = 0; i < 5; i++) {
				final QuickPanelApp app = new QuickPanelApp(activity);
				app.setPackageName("");
				app.hideDeleteButton();
				app.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// This branch checks the slot's own delete button instead of isShowDelBtn;
						// hideCommonAppDeleteBtn clears the flag anyway.
						if (app.isDeleteButtonShown()) {
							hideCommonAppDeleteBtn(container);
						} else {
							showAllAppView();
						}
					}
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.gravity = Gravity.CENTER;
				app.setGravity(Gravity.CENTER);
				app.setLayoutParams(params);
				if (i == 0) {
					app.setVisibility(View.VISIBLE);
				} else {
					app.setVisibility(View.INVISIBLE);
				}
				container.addView(app);
			}
		}
	}

	/**
	 * Clears the flag and hides the delete button on every QuickPanelApp child, whether the slot
	 * is empty or not.
	 */
	final void hideCommonAppDeleteBtn(final ViewGroup container) {
		if (container == null) {
			return;
		}
		isShowDelBtn = false;
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view instanceof QuickPanelApp) {
				QuickPanelApp app = (QuickPanelApp) view;
				app.hideDeleteButton();
			}
		}
	}

	/**
	 * Does not set isShowDelBtn; the caller sets it after this returns.
	 */
	final void showCommonAppDeleteBtn(final ViewGroup container) {
		if (container == null) {
			return;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view instanceof QuickPanelApp) {
				QuickPanelApp app = (QuickPanelApp) view;
				if (!"".equals(app.getPackageName())) {
					app.showDeleteButton();
				}
			}
		}
	}

	/**
	 * In delete mode any click only leaves the mode. Otherwise each toggle acts on the tile's
	 * current status, and the tile's look changes later, when initView runs from a broadcast or
	 * observer. The flashlight is the exception: its tile is set from the return value of
	 * setFlashlight, because none of the registered broadcasts reports flashlight state.
	 */
	@Override
	public void onClick(View v) {
		if (isShowDelBtn) {
			hideCommonAppDeleteBtn(ll_all_app_view_common_app);
			isShowDelBtn = false;
		} else {
			switch (v.getId()) {

			case R.id.qpi_wifi:
				if (qpi_wifi.getStatus()) {
					NetworkUtil.disableWifi(activity);
				} else {
					NetworkUtil.enableWifi(activity);
				}
				break;
			case R.id.qpi_dataflow:
				// The requested data state is also saved in PrefsHelper, and dataStatusPoller
				// compares the live state against this saved value.
				if (qpi_dataflow.getStatus()) {
					PrefsHelper.getInstance(activity).putBoolean(AppConstants.QUICK_PANNEL_DATA_FLOW_SETTING_ACTION, false);
					NetworkUtil.setMobileDataEnabled(activity, false);
				} else {
					PrefsHelper.getInstance(activity).putBoolean(AppConstants.QUICK_PANNEL_DATA_FLOW_SETTING_ACTION, true);
					NetworkUtil.setMobileDataEnabled(activity, true);
				}
				break;
			case R.id.qpi_silent:
				if (qpi_silent.getStatus()) {
					NetworkUtil.disableSilentMode(activity);
				} else {
					NetworkUtil.enableSilentMode(activity);
				}
				break;
			case R.id.qpi_litht:
				if (qpi_litht.getStatus()) {
					NetworkUtil.stopAutoBrightness(activity);
				} else {
					NetworkUtil.startAutoBrightness(activity);
				}
				break;
			case R.id.qpi_bluetooth:
				if (qpi_bluetooth.getStatus()) {
					NetworkUtil.disableBluetooth();
				} else {
					NetworkUtil.enableBluetooth();
				}
				break;
			case R.id.qpi_calculator:
				queryAppInfo();
				break;
			case R.id.qpi_flashlight:
				if (qpi_flashlight.getStatus()) {
					qpi_flashlight.setDownOrUp((NetworkUtil.setFlashlight(false)));
				} else {
					qpi_flashlight.setDownOrUp((NetworkUtil.setFlashlight(true)));
				}
				break;
			case R.id.qpi_gotosetting:
				// Opens the settings screen, then sends the close-window broadcast so that the
				// lock screen goes away.
				startActivity(new Intent(getActivity(), SettingActivity.class));
				Intent intent = new Intent();
				intent.setPackage(activity.getPackageName());
				intent.putExtra("isopen", true);
				intent.setAction(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
				activity.sendBroadcast(intent);
				break;
			// The AllAppView in the all-app layout has this fragment as its click listener, which
			// addWindowManager sets.
			case R.id.content:
				removeAllAppView();
				break;

			default:
				break;

			}
		}
	}

	/**
	 * Asks the host to hide its all-app list and makes the main row visible again; any exception
	 * is ignored. onDestroy also calls it.
	 */
	final void removeAllAppView() {
		try {
			if (newLockActivity != null) {
				newLockActivity.hideAllApps();
			}
			isShowAllAppViewed = true;
			showCommonApp();
		} catch (Exception e) {
		}
	}

	/**
	 * Records the "add_qucik_app" analytics event first. The main row is hidden only when the host
	 * is a NewLockActivity, which shows its all-app list over it.
	 */
	public void showAllAppView() {
		MobclickAgent.onEvent(activity, "add_qucik_app");
		if (newLockActivity != null) {
			newLockActivity.showAllApps();
			hideCommonApp();
		}
	}

	/**
	 * 添加应用程序到WindowManager
	 */
	private void addWindowManager() {
		// Builds a full-screen window from the all-app layout and adds it through the
		// WindowManager, with its own common-app row in delete mode.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		}
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		removeAllAppView();
		try {
			if (inflate == null) {
				inflate = View.inflate(activity, R.layout.activity_all_app_main, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AllAppView allAppView = (AllAppView) inflate.findViewById(R.id.content);
		ll_all_app_view_common_app2 = (ViewGroup) inflate.findViewById(R.id.ll_all_app_view_common_app2);
		ib_all_app_close = (ImageButton) inflate.findViewById(R.id.ib_all_app_close);
		ib_all_app_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllAppView();
			}
		});
		// The all-app row shows delete buttons and has no launch handlers.
		initCommonApp(ll_all_app_view_common_app2, true, true);
		allAppView.loadAppData();
		allAppView.setOnClickListener(this);
		mWindowManager.addView(inflate, params);
		isShowAllAppViewed = true;
		hideCommonApp();

	}

	/**
	 * INVISIBLE rather than GONE keeps the row's space in the layout.
	 */
	private void hideCommonApp() {
		if (ll_all_app_view_common_app != null) {
			ll_all_app_view_common_app.setVisibility(View.INVISIBLE);
		}
	}

	private void showCommonApp() {
		if (ll_all_app_view_common_app != null) {
			ll_all_app_view_common_app.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.qpi_wifi:
			NetworkUtil.openWifiSettings(activity);
			break;
		case R.id.qpi_bluetooth:
			NetworkUtil.openBluetoothSettings(activity);
			break;
		default:
			break;

		}
		closeLock();
		return true;
	}

	/**
	 * The same close-window broadcast, with isopen true, that the launch and settings paths send.
	 */
	private void closeLock() {
		Intent intent = new Intent();
		intent.setPackage(activity.getPackageName());
		intent.putExtra("isopen", true);
		intent.setAction(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
		activity.sendBroadcast(intent);
	}

	// 注册广播
	private void initReceiver() {
		// Receiver objects are created once and reused. Each one is registered here and
		// unregistered in onDestroy; the two observers are unregistered in onDestroyView.
		if (systemStateReceiver == null) {
			systemStateReceiver = new SystemStateReceiver();
		}
		// Both observers pass notifyForDescendants true on the brightness and brightness-mode
		// URIs.
		IntentFilter intentFilter = new IntentFilter();
		activity.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mBrightnessObserver);
		activity.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, mAutoBrightnessObserver);
		intentFilter.addAction("android.media.RINGER_MODE_CHANGED");// 静音
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		intentFilter.addAction("android.location.PROVIDERS_CHANGED");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		// This action also routes through startOrStopFor in SystemStateReceiver.
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("android.intent.action.ANY_DATA_STATE");

		activity.registerReceiver(systemStateReceiver, intentFilter);
		if (commonAppChangeBroadcastReceiver == null) {
			commonAppChangeBroadcastReceiver = new CommonAppChangeBroadcastReceiver();
		}
		IntentFilter intentFilter2 = new IntentFilter();
		// This fragment's own change action, sent by the delete listener in initCommonApp.
		intentFilter2.addAction(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION);
		activity.registerReceiver(commonAppChangeBroadcastReceiver, intentFilter2);
		if (allAppViewCloseReceiver == null) {
			allAppViewCloseReceiver = new AllAppViewCloseReceiver();
		}
		IntentFilter intentFilter3 = new IntentFilter();
		intentFilter3.addAction(AppConstants.QUICK_PANNEL_ALL_APP_VIEW_CLOSE_ACTION);
		activity.registerReceiver(allAppViewCloseReceiver, intentFilter3);
		if (quickPanelFragmentStatus == null) {
			quickPanelFragmentStatus = new QuickPanelFragmentStatus();
		}
		IntentFilter intentFilter4 = new IntentFilter();
		intentFilter4.addAction(AppConstants.QUICKPANEL_STATUS_CHANGE_ACTION);
		// The boolean extra "status" of this action selects the icon in QuickPanelFragmentStatus.
		activity.registerReceiver(quickPanelFragmentStatus, intentFilter4);
	}

	/**
	 * Reads the active network and sets testDataChange to false in every branch. When the active
	 * network is Wi-Fi, it also starts a thread that waits one second and then runs
	 * dataStatusPoller on another thread.
	 */
	public void startOrStopFor(Context c) {
		ConnectivityManager mConnection = (ConnectivityManager) c
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = mConnection.getActiveNetworkInfo();
		boolean isConnect = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
		if (isConnect) {
			boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
			if (isWiFi) {
				testDataChange = false;
				new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(1000);
						new Thread(dataStatusPoller).start();
					}
				}).start();
			} else {
				testDataChange = false;
			}

		} else {
			testDataChange = false;
		}
	}

	/**
	 * Only the Wi-Fi state and connectivity actions get extra handling; every action then reaches
	 * initView, which refreshes all tiles.
	 */
	private class SystemStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "android.net.wifi.WIFI_STATE_CHANGED":
				if (newLockActivity != null) {
					newLockActivity.updateWifiIcon();
				}
				break;
			case "android.net.wifi.WIFI_AP_STATE_CHANGED":
				break;
			case "android.media.RINGER_MODE_CHANGED":
				break;
			case "android.bluetooth.adapter.action.STATE_CHANGED":
				break;
			case "android.location.PROVIDERS_CHANGED":
				break;
			case "android.intent.action.ANY_DATA_STATE":
				break;
			case ConnectivityManager.CONNECTIVITY_ACTION:
				startOrStopFor(activity);
				break;

			default:
				break;
			}
			initView();
		}
	}

	/**
	 * Rebuilds both the main row and the all-app row from the saved list; the second call returns
	 * early while that row has not been created.
	 */
	class CommonAppChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION)) {
				initCommonApp(ll_all_app_view_common_app);
				initCommonApp(ll_all_app_view_common_app2, true, true);
			}
		}
	}

	/**
	 * Makes the main row visible again when the all-app view is closed elsewhere.
	 */
	class AllAppViewCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCommonApp();
		}
	}

	class QuickPanelFragmentStatus extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// true gives the close icon, and false or a missing extra gives the up-menu icon.
			if (intent.getExtras().getBoolean("status")) {
				iv_quick_status.setImageDrawable(getResources().getDrawable(R.drawable.iv_close_quickpanel));
			} else {

				iv_quick_status.setImageDrawable(getResources().getDrawable(R.drawable.iv_newlock_center_upmenu));
			}
		}
	}

	/**
	 * Lists every installed package. The system flag only sets isSystemApp and never filters an
	 * app out. A package with no launcher activity gets no intent and no component.
	 */
	public static List<AppInfo> getAllApps(Context mContext) {
		// 创建一个集合存放所有应用
		List<AppInfo> apps = new ArrayList<>();
		// PackageManager可对应用执行查询当前包安装和卸载等等操作
		PackageManager pm = mContext.getPackageManager();
		// 查询当前所有包的信息
		List<PackageInfo> packInfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packInfos.size(); i++) {
			PackageInfo pack = packInfos.get(i);
			// 包代表应用

			ApplicationInfo application = pack.applicationInfo;
			// 取出应用名称
			String title = application.loadLabel(pm).toString();
			// 取出应用图标
			Drawable drawable = application.loadIcon(pm);
			// The intent is null for packages without a launcher activity, and componentName is
			// then null as well.
			Intent intent = pm.getLaunchIntentForPackage(application.packageName);
			ComponentName componentName = intent == null ? null : intent.getComponent();
			AppInfo appInfo = new AppInfo();
			appInfo.sourceTitle = title;
			appInfo.firstInstallTime = pack.firstInstallTime;
			appInfo.componentName = componentName;
			appInfo.flags = application.flags;
			appInfo.iconDrawable = drawable;
			appInfo.intent = intent;
			appInfo.titlePinYin = PinyinUtils.getPinyin(title);
			// The FLAG_SYSTEM bit is nonzero only for system apps; both branches add the app, so
			// this flag only labels it.
			int num = application.flags & ApplicationInfo.FLAG_SYSTEM;
			if (num > 0) {
				appInfo.isSystemApp = true;
				apps.add(appInfo);
			} else {
				appInfo.isSystemApp = false;
				apps.add(appInfo);
			}
		}
		return apps;
	}

	/**
	 * 修改系统的亮度
	 */
	final void setBrightness(final ContentResolver contentResolver, int brightness) {

		// This URI is the one mBrightnessObserver watches.
		final Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		// Called from a worker thread started by the slider, so the settings write stays off the
		// main thread.
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);

		// The notification is posted back on the main thread; mBrightnessObserver then sets the
		// slider to the level just written, which writes nothing further.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				contentResolver.notifyChange(uri, null);

			}
		});

	}

	/**
	 * 查找并启动计算器应用
	 */
	public void queryAppInfo() {
		// Lists every launcher activity and starts the first one whose label contains "计算器". If
		// none matches, nothing starts and the lock screen stays.
		PackageManager pm = activity.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 获得所有能够启动的APP的信息
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
		// Sorting by display name means that when several labels match, the one that sorts first
		// is launched.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		for (ResolveInfo resolveInfo : apps) {
			String activityName = resolveInfo.activityInfo.name;
			String pkgName = resolveInfo.activityInfo.packageName;
			String appLabel = resolveInfo.loadLabel(pm).toString();
			Drawable icon = resolveInfo.loadIcon(pm);
			if (appLabel.contains("计算器")) {
				Intent launchIntent = new Intent();
				// An explicit component starts exactly the matched activity.
				launchIntent.setComponent(new ComponentName(pkgName, activityName));
				activity.startActivity(launchIntent);
				System.out.println(appLabel + " activityName---" + activityName + " pkgName---" + pkgName);
				// 关闭密码界面
				Intent intent_open = new Intent();
				intent_open.setPackage(activity.getPackageName());
				intent_open.putExtra("isopen", true);
				intent_open.setAction(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
				activity.sendBroadcast(intent_open);
				break;
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The observers are removed with the view because their callbacks touch the slider and
		// tiles; the receivers are removed later, in onDestroy.
		activity.getContentResolver().unregisterContentObserver(mBrightnessObserver);
		activity.getContentResolver().unregisterContentObserver(mAutoBrightnessObserver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (systemStateReceiver != null) {
			// Each receiver created in initReceiver is unregistered here through getActivity.
			getActivity().unregisterReceiver(systemStateReceiver);
		}
		if (commonAppChangeBroadcastReceiver != null) {
			getActivity().unregisterReceiver(commonAppChangeBroadcastReceiver);
		}
		if (allAppViewCloseReceiver != null) {
			getActivity().unregisterReceiver(allAppViewCloseReceiver);
		}
		if (quickPanelFragmentStatus != null) {
			getActivity().unregisterReceiver(quickPanelFragmentStatus);
		}
		// Last step: asks the host to hide its all-app list.
		removeAllAppView();
	}
}
