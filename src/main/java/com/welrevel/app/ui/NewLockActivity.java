/*
 * Runs a full-screen lock screen drawn as a separate overlay window. onCreate inflates the lock UI
 * into lockRootView and adds it through WindowManager as a system alert window, while the
 * activity's own content is only a permission hint layout. Touches on the lock layout, sliding
 * text, left ear and camera icons are sent to LockBottomViewGroup and VerticalsatelliteMenu. Their
 * callbacks, implemented here, toggle visibility, switch the background between the sharp and
 * blurred wallpaper, and start other activities. Receivers and a phone-state listener feed in
 * notifications, battery, alarms, calls and home-key presses, and most exit paths end in unlock(),
 * which removes the overlay and finishes.
 */
package com.welrevel.app.ui;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.fragment.RightMenuFragment;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.ui.view.SlideCutListView;
import com.welrevel.app.ui.view.allappview.AllAppView;
import com.welrevel.app.ui.view.welrevelView.DeskTopBg;
import com.welrevel.app.ui.view.welrevelView.LockBottomViewGroup;
import com.welrevel.app.ui.view.welrevelView.NotificationAdapter;
import com.welrevel.app.ui.view.welrevelView.NotificationRecyclerAdapter;
import com.welrevel.app.ui.view.welrevelView.QuickPanelApp;
import com.welrevel.app.ui.view.welrevelView.VerticalsatelliteMenu;
import com.welrevel.app.ui.view.welrevelView.WaveView;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.BitmapBlurUtils;
import com.welrevel.app.util.DateFormatter;
import com.welrevel.app.util.DeviceBrandDetector;
import com.welrevel.app.util.FloatWindowUtils;
import com.welrevel.app.util.NetworkUtil;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.SafeHandler;
import com.welrevel.app.util.ServiceUtils;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.util.WaveAnimator;
import com.welrevel.app.vo.LockEarBean;
import com.welrevel.app.vo.NotificationMessageModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the callback target for its own views, LockBottomViewGroup and the satellite menu. The
 * flags isSwiping, isQuickPanelOpen and isNewsMenuOpen are shared between these callbacks and
 * decide what the lock layout may show.
 */
public class NewLockActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener, LockBottomViewGroup.OnLockCallback, VerticalsatelliteMenu.OnSatelliteItemListener {
	private MessageReceiver messageReceiver;

	private LockAlarmReceiver alarmReceiver;	//闹钟
	private OpenStateReceiver openStateReceiver;
	private AllAppsReceiver allAppsReceiver;
	private HomeKeyListenerReceiver homeKeyReceiver;
	private CallStateListener callStateListener;
	/**
	 * Built at field initialisation, so it is never null. It is registered for
	 * AppConstants.BATTERY_CHANGED_ACTION in registerReceivers and unregistered in onDestroy.
	 */
	private BroadcastReceiver actionReceiver = new BatteryReceiver(this);

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	private LockBottomViewGroup bottomGroup;

	private ImageButton clearNotifButton;
	private ImageView wifiIcon;
	private RelativeLayout lockLayout;

	private View lockRootView;
	private View permissionRootView;
	/**
	 * Set by onBottomChanged. Only while it is true do the home key and the back key call
	 * exitQuickMenu.
	 */
	private boolean isNewsMenuOpen;
	ImageView weatherIcon;
	TextView weatherDescText, temperatureText,batteryPowerText,batteryTimeText;
	private TextView earMoneyText;

	private DeskTopBg deskBackground;
	private ImageView slideUpIcon;
	private ImageView leftEarIcon,earGuideIcon;
	private ImageView rightCameraIcon;

	WaveAnimator waveAnimator;

	private Typeface digitTypeface;
	private RelativeLayout timeLayout;
	private TextView lockTimeText;
	private TextView lockDateText;
	private TextView slidingText;

	List<NotificationMessageModel> notifications;

	private FrameLayout allAppContainer;

	// news
	RightMenuFragment rightMenu;
	private PackageManager packageManager;
	private ViewGroup commonAppGroup;
	private NotificationRecyclerAdapter lockPanelView;

	private android.support.v7.widget.helper.ItemTouchHelper recyclerItemTouch;
	private LinearLayout layoutRecyclerView;
	/**
	 * Blurred copy of the system wallpaper, built once in initViews. It is swapped onto
	 * deskBackground whenever something covers the lock layout, and recycled in onDestroy.
	 */
	private Bitmap blurredWallpaper = null;
	private Drawable wallpaper= null;
	private WaveView waveView;
	SlideCutListView notificationList;
	NotificationAdapter notificationAdapter;
	private ImageButton closeAllAppButton;
	private Button  noNotifOpenButton,noNotifCancelButton;
	RelativeLayout batteryLayout,noNotifLayout;
	ImageView batteryLightning;
	ProgressBar batteryProgress;

	AllAppView allAppView;
	/**
	 * Left-ear touches drive the satellite menu only while this is true.
	 */
	Boolean hasEars = false;
	/**
	 * Indexed by the satellite menu positions in onEarSelected and onEarClicked. A position at or
	 * past the list size selects the extra share entry instead of a bean.
	 */
	List<LockEarBean> earBeans = new ArrayList<LockEarBean>();
	private int borderColor =  Color.parseColor("#b8f1ed");
	boolean isReady1;
	boolean isScreenOff;
	/**
	 * True from an ear ACTION_DOWN until its ACTION_UP. While true, updateNotificationVisibility
	 * keeps the notification list hidden.
	 */
	Boolean isSwiping = false;
	/**
	 * Lets onPositionChanged hide the lock icons only once per panel opening.
	 * onMenuStateChanged(false) resets it to 0.
	 */
	private int slideCount = 0;
	/**
	 * onEarSelected alternates the first two entries by position parity and uses the third for the
	 * share entry.
	 */
	int[] earBackgrounds = {R.drawable.earbg1,R.drawable.earbg2,R.drawable.earbg4};
	Boolean isQuickPanelOpen = false;
	/**
	 * Becomes true only when checkNotifyPermission finds the stored permission flag set. While it
	 * is false, closing the ear menu or the quick panel runs the check again.
	 */
	private Boolean notifyPermissionOpen = false;

	/**
	 * Start and latest positions of a drag on the lock layout. onTouch compares them on every
	 * ACTION_MOVE.
	 */
	float touchDownX = 0;
	float touchMoveX = 0;
	float touchDownY = 0;
	float touchMoveY = 0;
	VerticalsatelliteMenu satelliteMenu;
	/**
	 * Any pending callbacks are removed and the field is nulled in onDestroy.
	 */
	SafeHandler handlerHolder = new SafeHandler();
	Runnable delayedTask = new LockIdleTimerTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the window type before the content is created.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

		// When locking is disabled, returns before anything is inflated or registered.
		if(!AppConstants.sIsLockEnabled){
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		// The lock UI is inflated on its own and never set as content. setupWindow adds it as a
		// separate overlay window above the hint layout set as content below.
		lockRootView = View.inflate(this, R.layout.activity_new_lock, null);
		setContentView(R.layout.new_lock_activity_not_permission_hint);

		digitTypeface = Typeface.createFromAsset(getAssets(),"fonts/lock_digits.ttf");

		// Must run first: updateWifiIcon, setupWindow, loadWeather, updateTime,
		// checkNotifyPermission and showEarGuide all dereference views that it looks up.
		initViews();
		updateWifiIcon();

		setupWindow();
		registerReceivers();

		fetchPopout();
		registerLockService();

		loadWeather();

		updateTime();

		checkNotifyPermission();

		clearFirstLaunchFlag();

		showEarGuide();
	}

	/**
	 * Reads LOCK_FIRST, which defaults to true, and stores false the first time. The flag has no
	 * other effect in this class.
	 */
	private void clearFirstLaunchFlag() {
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		Boolean isFirst = prefs.getBoolean("LOCK_FIRST", true);
		if (isFirst) {
			PrefsHelper.getInstance(this).putBoolean("LOCK_FIRST", false);
		}
	}

	/**
	 * Its public View parameter matches the signature of a layout click handler. It opens
	 * brand-specific overlay settings for two brand types and falls back to the app's detail
	 * settings for any other device, then shows a toast asking for the floating-window permission.
	 */
	public void gotoOpenFloatWindowPermission(View v) {
		 if (DeviceBrandDetector.isBrandTypeA()) {
				FloatWindowUtils.openPermissionSettings(this);
			} else if (DeviceBrandDetector.isBrandTypeB()) {
				NetworkUtil.openFloatWindowSettings(this);
			} else {
				NetworkUtil.openAppDetailSettings(this, getPackageName());
			}
		 
		 ToastUtil.show(this, "请允许“开启悬浮窗”权限");
	}
	
	/**
	 * Every lookup except permissionRootView and rightMenu goes through lockRootView, because the
	 * lock views live in the overlay rather than in the content view.
	 */
	private void initViews() {
		permissionRootView = findViewById(R.id.rl_new_lock_activity_not_permission_root);
		satelliteMenu =(VerticalsatelliteMenu) lockRootView.findViewById(R.id.verticalsatelliteMenu);
		layoutRecyclerView = (LinearLayout) lockRootView.findViewById(R.id.ll_recyclerviewlayout);
		lockLayout = (RelativeLayout) lockRootView.findViewById(R.id.rl_main_lockly);
		allAppContainer = (FrameLayout) lockRootView.findViewById(R.id.fl_all_app_view);

		bottomGroup = (LockBottomViewGroup) lockRootView.findViewById(R.id.lbvg);

		deskBackground = (DeskTopBg) lockRootView.findViewById(R.id.iv_deskbg);

		slideUpIcon = (ImageView) lockRootView.findViewById(R.id.bt_up_slide);
		leftEarIcon = (ImageView) lockRootView.findViewById(R.id.iv_left_ear);
		rightCameraIcon = (ImageView) lockRootView.findViewById(R.id.iv_right_camera);
		slidingText = (TextView) lockRootView.findViewById(R.id.tv_slidingtextview);
		notificationList = (SlideCutListView) lockRootView.findViewById(R.id.sclv_notification);
		earMoneyText = (TextView) lockRootView.findViewById(R.id.tv_lock_ear_money);
		waveView = (WaveView) lockRootView.findViewById(R.id.waveview);
		batteryTimeText = (TextView) lockRootView.findViewById(R.id.tv_battery_time);
		batteryLayout = (RelativeLayout) lockRootView.findViewById(R.id.rl_battery_layout);
		timeLayout = (RelativeLayout) lockRootView.findViewById(R.id.rl_lock_time_layout);
		weatherIcon = (ImageView) lockRootView.findViewById(R.id.iv_wether_description);
		weatherDescText = (TextView) lockRootView.findViewById(R.id.tv_weather_description);
		temperatureText = (TextView) lockRootView.findViewById(R.id.tv_wether_temperature);
		lockTimeText = (TextView) lockRootView.findViewById(R.id.tv_lock_time);
		lockDateText=(TextView) lockRootView.findViewById(R.id.tv_lock_date);
		clearNotifButton = (ImageButton) lockRootView.findViewById(R.id.iv_notification_clear);
		batteryLightning = (ImageView) lockRootView.findViewById(R.id.iv_small_battery_lightning);
		batteryProgress=(ProgressBar) lockRootView.findViewById(R.id.pr_battery_progressbar);
		batteryPowerText = (TextView) lockRootView.findViewById(R.id.tv_small_battery_power);
		wifiIcon = (ImageView) lockRootView.findViewById(R.id.iv_small_battery_wifi);
		noNotifLayout = (RelativeLayout) lockRootView.findViewById(R.id.layout_no_notif);
		noNotifOpenButton =  (Button) lockRootView.findViewById(R.id.bt_no_notif_open);
		noNotifCancelButton = (Button) lockRootView.findViewById(R.id.bt_no_notif_cancel);
		earGuideIcon = (ImageView) lockRootView.findViewById(R.id.iv_ear_guide);
		noNotifOpenButton.setOnClickListener(this);
		noNotifCancelButton.setOnClickListener(this);
		lockTimeText.setTypeface(digitTypeface);
		slidingText.setOnTouchListener(this);
		rightCameraIcon.setOnTouchListener(this);
		leftEarIcon.setOnTouchListener(this);
		slideUpIcon.setOnTouchListener(this);
		lockLayout.setOnTouchListener(this);
		bottomGroup.setOnLockCallBack(this);
		satelliteMenu.setOnSatelliteItemListener(this);
		// Blurs the wallpaper with radius 25 once. The same bitmap is then reused by every blur
		// switch in this class.
		blurredWallpaper =  BitmapBlurUtils.blur(WallpaperManager.getInstance(this).getDrawable(), 25,false, this);
		wallpaper = WallpaperManager.getInstance(this).getDrawable();
		deskBackground.setImageDrawable(wallpaper);
		// The adapter is also created lazily by updateNotification and removeNotification, so
		// whichever runs first creates it.
		if (notificationAdapter == null) {
			notificationAdapter = new NotificationAdapter(this, notifications);
		}

		notificationList.setAdapter(notificationAdapter);
		notificationList.setRemoveListener(new NewLockSlideListener(this));

		clearNotifButton.setOnClickListener(this);

		// Resolved through the activity's fragment manager. updateTime calls it without a null
		// check.
		rightMenu = (RightMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_right_menu);
	}

	/**
	 * IS_FIRST_TOUCH_EAR defaults to true, so the guide shows until onEarSelected stores false for
	 * a valid bean position.
	 */
	private void showEarGuide() {
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		Boolean isTouched = prefs.getBoolean("IS_FIRST_TOUCH_EAR", true);
		if(isTouched){
			earGuideIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lock_OPEN_TIME counts lock openings while the hint layout is not GONE. At 0, 6, or whenever
	 * the stored permission flag is false, PermissionCheckTask runs on AsyncTask's executor.
	 * Example: counter 3 with the hint showing goes to 4 and nothing else happens. Counter 6 with
	 * the flag false re-runs the task, shows the hint over the blurred wallpaper and resets the
	 * counter to 1. Counter 0 with the flag true only sets notifyPermissionOpen.
	 */
	private void checkNotifyPermission() {
		int lockModeTime= PrefsHelper.getInstance(this).getInt("Lock_OPEN_TIME", 0);
		 if(lockModeTime==0 ||lockModeTime==6 ||(!PrefUtils.getBoolean(NewLockActivity.this, "notify_permission_is_open", true))){
			 AsyncTask.execute(new PermissionCheckTask(
					 NewLockActivity.this));
		}
		if(lockModeTime<=5&&lockModeTime!=0&&(noNotifLayout.getVisibility()!=View.GONE)){
			lockModeTime+=1;
			   PrefsHelper.getInstance(this).putInt("Lock_OPEN_TIME",lockModeTime);
		}else if(!PrefUtils.getBoolean(NewLockActivity.this, "notify_permission_is_open", true)){
			noNotifLayout.setVisibility(View.VISIBLE);
			deskBackground.setImageBitmap(blurredWallpaper);
		    PrefsHelper.getInstance(this).putInt("Lock_OPEN_TIME",1);
		}else {
			notifyPermissionOpen = true;
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the icon's layout space, so neighbouring status views do
	 * not shift.
	 */
	public void updateWifiIcon() {
		if(NetworkUtil.isWifiConnected(this)){
			wifiIcon.setVisibility(View.VISIBLE);
		}else {
			wifiIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the container first, so repeated calls replace the all-apps view instead of stacking
	 * copies. The quick panel is filled with delete buttons shown in customise mode, and the app
	 * grid loads its own data.
	 */
	public void showAllApps() {
		if (allAppContainer != null) {
			allAppContainer.removeAllViews();
			View view = View.inflate(this, R.layout.activity_all_app_main, null);
			allAppView = (AllAppView) view.findViewById(R.id.content);
			commonAppGroup = (ViewGroup) view.findViewById(R.id.ll_all_app_view_common_app2);

			closeAllAppButton = (ImageButton) view.findViewById(R.id.ib_all_app_close);

			closeAllAppButton.setOnClickListener(new LockOpenClickListener(this));
			fillQuickPanel(commonAppGroup, true, true);
			allAppView.loadAppData();
			allAppView.setOnClickListener(new LockUnlockClickListener(this));

			allAppContainer.addView(view);
			allAppContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the clear-all button and the two buttons of the no-permission hint.
		switch (v.getId()) {
		case R.id.iv_notification_clear:
			MobclickAgent.onEvent(this, "del_all_notify_message");
			// Flags the list to remove every item, then removes its first child view.
			notificationList.setRemoveAllItem(true);
			notificationList.removeViewAt(0);
			break;
		case R.id.bt_no_notif_cancel:
			noNotifLayout.setVisibility(View.GONE);
			break;
		case R.id.bt_no_notif_open:
			// Opens the notification-access settings, then unlock() removes the overlay that would
			// otherwise cover them.
			NetworkUtil.openNotificationSettings(this);
			ToastUtil.show(this, "请勾选开开，获得通知读取权限");
			this.unlock();
			break;

		}
	}

	/**
	 * Tells other components to close their all-apps view, then hides the local container as well.
	 */
	final void sendUnlockBroadcast() {
		Intent intent = new Intent(AppConstants.QUICK_PANNEL_ALL_APP_VIEW_CLOSE_ACTION);
		sendBroadcast(intent);

		hideAllApps();
	}

	public void hideAllApps() {
		if (allAppContainer != null) {
			allAppContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a row of equal-width cells (width 0, weight 1) from the stored package list, then
	 * pads it with invisible placeholders up to five. Three stored apps give 3 cells plus 2
	 * placeholders, and more than five stored apps give no padding. With nothing stored, five
	 * invisible cells with QuickPanelClickListener are added. The delete flag shows delete buttons
	 * on stored cells. toCustomizeWindow false adds a launch click listener and re-runs
	 * refreshQuickPanelDeleteState over the cells added so far.
	 */
	private void fillQuickPanel(ViewGroup container, boolean delete, boolean toCustomizeWindow) {
		if (container != null) {
			container.removeAllViews();
			String[] commonArray = PrefUtils.getStringArray(this, "lock_screen_quick_panel_common_app", null);
			if (commonArray != null) {
				for (int i = 0; i < commonArray.length; i++) {
					QuickPanelApp view = new QuickPanelApp(this);
					view.setPackageName(commonArray[i]);
					if (delete) {
						view.showDeleteButton();
					}
					view.setOnClickDeleteBtnListner(new QuickPanelRemoveCallback(
							this, view));
					if (!toCustomizeWindow) {
						view.setOnClickListener(new QuickPanelAppClickListener(
								this));
						refreshQuickPanelDeleteState(container);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					view.setGravity(Gravity.CENTER);
					view.setLayoutParams(params);
					container.addView(view);
				}

				// fill the remaining slots up to five with hidden placeholders
				for (int i = 0; i < 5 - commonArray.length; i++) {
					QuickPanelApp view = new QuickPanelApp(this);
					// An empty package name marks a placeholder, which
					// refreshQuickPanelDeleteState skips.
					view.setPackageName("");
					view.hideDeleteButton();
					view.setOnClickListener(new QuickPanelSlotClickListener(
							this));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					view.setGravity(Gravity.CENTER);
					view.setLayoutParams(params);
					if (!toCustomizeWindow) {
						view.setVisibility(View.INVISIBLE);
					} else {
						view.setVisibility(View.INVISIBLE);
					}
					container.addView(view);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					QuickPanelApp view = new QuickPanelApp(this);
					view.setPackageName("");
					view.hideDeleteButton();
					view.setOnClickListener(new QuickPanelClickListener(this, view, container));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					view.setGravity(Gravity.CENTER);
					view.setLayoutParams(params);
					view.setVisibility(View.INVISIBLE);
					container.addView(view);
				}
			}
		}
	}

	/**
	 * Hides the delete button on every QuickPanelApp child and ignores any other child type.
	 */
	void refreshQuickPanelState(ViewGroup container) {
		if (container != null) {
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child instanceof QuickPanelApp) {
					QuickPanelApp entity = (QuickPanelApp) child;
					entity.hideDeleteButton();
				}
			}
		}
	}

	/**
	 * Shows delete buttons only on cells with a non-empty package, so placeholders keep theirs
	 * hidden.
	 */
	private void refreshQuickPanelDeleteState(ViewGroup container) {
		if (container != null) {
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child instanceof QuickPanelApp) {
					QuickPanelApp entity = (QuickPanelApp) child;
					String packageName = entity.getPackageName();
					if (!"".equals(packageName)) {
						entity.showDeleteButton();
					}
				}
			}
		}
	}

	/**
	 * Formats the current date once, so the clock, the date line and the right menu all show the
	 * same instant.
	 */
	final void updateTime() {
		Date date = new Date();
		String time = DateFormatter.formatTime(date);
		String monthDay = DateFormatter.formatMonthDay(date);
		String week = DateFormatter.getWeekdayName(date);
		lockTimeText.setText(time);
		lockDateText.setText(monthDay + "\t " + week);
		rightMenu.setTime(time);
	}

	/**
	 * Registers through a static setter on LockService, so the service reaches this activity only
	 * through the NewLockScreenCallback wrapper.
	 */
	private void registerLockService() {
		LockService.setListener(new NewLockScreenCallback(this));
	}

	/**
	 * Every receiver registered here, and the call-state listener, is released in onDestroy. The
	 * alarm filter takes two actions, but LockAlarmReceiver acts only on ALARM_ALERT.
	 */
	private void registerReceivers() {
		alarmReceiver = new LockAlarmReceiver();
		IntentFilter alarmFilter = new IntentFilter();
		alarmFilter.addAction("com.android.alarmclock.ALARM_ALERT");
		alarmFilter.addAction("android.app.action.NEXT_ALARM_CLOCK_CHANGED");
		registerReceiver(alarmReceiver, alarmFilter);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener();
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		IntentFilter messgeFilter = new IntentFilter();
		messgeFilter.addAction(AppConstants.NOTIFICATION_CHANGE_ACTION);
		if (messageReceiver == null) {
			messageReceiver = new MessageReceiver();
		}
		registerReceiver(messageReceiver, messgeFilter);

		IntentFilter openStateFilter = new IntentFilter();
		openStateFilter.addAction(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
		if (openStateReceiver == null) {
			openStateReceiver = new OpenStateReceiver();
		}
		registerReceiver(openStateReceiver, openStateFilter);

		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction(AppConstants.BATTERY_CHANGED_ACTION);
		registerReceiver(actionReceiver, batteryFilter);

		if (allAppsReceiver == null) {
			allAppsReceiver = new AllAppsReceiver();
		}
		IntentFilter allAppsFilter = new IntentFilter();
		allAppsFilter.addAction(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION);
		registerReceiver(allAppsReceiver, allAppsFilter);

		if(homeKeyReceiver == null){
			homeKeyReceiver = new HomeKeyListenerReceiver();
		}
		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(homeKeyReceiver, homeFilter);
	}

	/**
	 * TYPE_SYSTEM_ALERT places lockRootView above other apps, which needs the draw-over-apps
	 * permission. On API 19 and above the flags also hide the navigation bar, and below that the
	 * bar stays.
	 */
	private void setupWindow() {
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
				WindowManager.LayoutParams.FLAG_FULLSCREEN;

		windowParams.systemUiVisibility = Build.VERSION.SDK_INT >= 19 ? (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) : (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		// Removing before adding keeps the view from being added twice, since WindowManager
		// rejects adding a view that is already attached.
		try {
			windowManager.removeView(lockRootView);
		} catch (Exception e) {
          // removeView throws when the view has not been added yet
		}
		windowManager.addView(lockRootView, windowParams);
	}

	/**
	 * Posts with no parameters. The reply is handled by NewLockEarMenuCallback.
	 */
	private void fetchPopout() {
		// get popout list
		String url = "http://api.example/public3.0/common/popoutfive.php";
		RequestApiProvider.getRequestApi().post(null, null, url, new NewLockEarMenuCallback(this));
	}

	/**
	 * Shows the cached temperature and quality at once, with a single space as the default, then
	 * requests fresh data for the stored city, or a fixed default city. WeatherCallback handles
	 * the reply.
	 */
	private void loadWeather() {
		temperatureText.setText(PrefUtils.getString(getApplicationContext(),"weather_current_temperature", " "));
		weatherDescText.setText(PrefUtils.getString(getApplicationContext(), "weather_qlty", " "));
		String location = PrefUtils.getString(getApplicationContext(), "weather_location_city", "成都");
		String[] params = {"type", "key"};
		String[] values = {"notification", location};
		RequestApiProvider.getRequestApi().get("http://api.example/public3.0/weather.php", params, values, new WeatherCallback(this));
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (v.getId()) {

		case R.id.rl_main_lockly:
		case R.id.tv_slidingtextview:
			if(e.getAction() == MotionEvent.ACTION_DOWN){
				touchDownX = e.getX();
				touchDownY = e.getY();
			}

			if(e.getAction() == MotionEvent.ACTION_MOVE){
				touchMoveX = e.getX();
				touchMoveY = e.getY();

				// A leftward horizontal drag opens the menu, and a rightward one opens the content
				// to the right. The upward test below is separate, so one move can trigger both.
				// Example: down at (300,500), move to (200,490) gives dx 100 > dy 10, so openMenu
				// runs, and dy 10 > 5 also opens the content upward.
				if(touchDownX - touchMoveX > 0 && (Math.abs(touchDownX - touchMoveX) > Math.abs(touchDownY - touchMoveY))){
					bottomGroup.openMenu();
				}else if(Math.abs(touchDownX - touchMoveX) > Math.abs(touchDownY - touchMoveY)){
					bottomGroup.openContent(LockBottomViewGroup.SlideDirection.Right, 0,R.id.rl_main_lockly);
				}
				if(touchDownY - touchMoveY > 5){
					bottomGroup.openContent(LockBottomViewGroup.SlideDirection.UP, 0, R.id.rl_main_lockly);
				}
			}
			break;
		case R.id.bt_up_slide:
			// Any event on the slide-up icon, not only a tap, slides the bottom view to 0.
			bottomGroup.slideBottomView(0);
			break;
		case R.id.iv_left_ear:
			// Runs only when ears exist and the satellite menu has children. Each down, move and
			// up is forwarded to the menu.
			if (hasEars) {
				if(satelliteMenu.getChildCount()>0){
					switch (e.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(noNotifLayout.getVisibility() == View.VISIBLE){
							noNotifLayout.setVisibility(View.GONE);
						}
						satelliteMenu.setVisibility(View.VISIBLE);
						satelliteMenu.open();
						earMoneyText.setText("上划赚钱");

						satelliteMenu.onTouchEvent(e);

						deskBackground.setImageBitmap(blurredWallpaper);

						earMoneyText.setVisibility(View.VISIBLE);
						// Keeps updateNotificationVisibility from re-showing the list while the
						// menu is open.
						isSwiping = true;

						if (layoutRecyclerView.getVisibility() == View.VISIBLE) {
							layoutRecyclerView.setVisibility(View.GONE);
						}
						if (batteryLayout.getVisibility() == View.VISIBLE) {
							batteryLayout.setVisibility(View.INVISIBLE);
						}

						timeLayout.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_UP:
						satelliteMenu.onTouchEvent(e);
						satelliteMenu.close();
						isSwiping = false;

						deskBackground.setImageDrawable(wallpaper);
						satelliteMenu.setVisibility(View.INVISIBLE);
						earMoneyText.setVisibility(View.INVISIBLE);

						// Calls updateNotificationVisibility only when the list has items, so an
						// empty list is not rechecked here.
						if (notificationList.getCount() > 0) {
							updateNotificationVisibility();
						}
						timeLayout.setVisibility(View.VISIBLE);
						/**
						 * 检测通知读取权限通知
						 */
						if(!notifyPermissionOpen){
							checkNotifyPermission();
						}
						break;

					case MotionEvent.ACTION_MOVE:
						satelliteMenu.onTouchEvent(e);
						break;

					default:
						break;
					}
				}
			}

			break;
		case R.id.iv_right_camera:
			// Opens the content upward with the camera icon's id as the origin, which is separate
			// from the lock-layout swipe.
			bottomGroup.openContent(LockBottomViewGroup.SlideDirection.UP, 0, R.id.iv_right_camera);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Expects a percentage from 0 to 100. A new WaveAnimator starts at level 0.5 and is then
	 * restarted per band, each band with its own colour pair: 20 or less uses level 0.2, and above
	 * 20 uses percentage/100, so 35 gives 0.35. A value above 100 keeps the 0.5 level.
	 */
	void updateBattery(float percentage) {
		batteryLayout.setVisibility(View.VISIBLE);
		waveView.setShapeType(WaveView.WaveShape.SQUARE);
		waveAnimator = new WaveAnimator(waveView);
		waveView.setBorder(0,borderColor);
		waveView.setWaveColor(Color.parseColor("#66ff2727"),Color.parseColor("#ccff2727"));
		waveAnimator.start(0.5f);
		if (percentage <= 20) {
			waveView.setWaveColor(Color.parseColor("#66ff2727"),Color.parseColor("#ccff2727"));
			waveAnimator.start(0.2f);
		} else if(percentage>20&&percentage<=40){
			waveView.setWaveColor(Color.parseColor("#66fff100"),Color.parseColor("#ccfff100"));
			waveAnimator.start(percentage/100);
		}else if(percentage>40&&percentage<=100){
			waveView.setWaveColor(Color.parseColor("#66a1ec00"),Color.parseColor("#cca1ec00"));
			waveAnimator.start(percentage/100);
		}
		deskBackground.setImageBitmap(blurredWallpaper);
	}

	/**
	 * Ignores null input. After removing the message, it re-evaluates whether the list should
	 * show.
	 */
	private void removeNotification(NotificationMessageModel message) {
		if (message == null) {
			return;
		}
		if (notificationAdapter == null) {
			notificationAdapter = new NotificationAdapter(this, notifications);
		}
		notificationAdapter.removeMessage(message);
		updateNotificationVisibility();
	}

	// 添加，置顶通知，已经存在时只是改变位置。不存在就添加，置顶
	private void updateNotification(NotificationMessageModel notification) {
		if (notification == null) {
			return;
		}
		if (notificationAdapter == null) {
			notificationAdapter = new NotificationAdapter(this, notifications);
		}
		// Entries match on id and package name. The loop keeps going, so with duplicates the last
		// match is the one moved to the top.
		List<NotificationMessageModel> notifications = notificationAdapter.getMessages();
		int index = -1;
		for (int i = 0; i < notifications.size(); i++) {
			NotificationMessageModel temp = notifications.get(i);
			if (temp.getId() == notification.getId() && temp.getPackageName().equals(notification.getPackageName())) {
				index = i;
			}
		}

		// Reloads the app icon on every update. A package that is not installed gives a null icon.
		notification.setImg(loadAppIcon(notification.getPackageName()));

		if (index != -1) {
			notificationAdapter.removeAt(index);
			notificationAdapter.insertMessage(notification, 0);
		} else {
			notificationAdapter.insertMessage(notification, 0);
		}
		updateNotificationVisibility();
	}

	/**
	 * Creates the PackageManager lazily and caches it. Returns null when the package cannot be
	 * found.
	 */
	private Drawable loadAppIcon(String packageName) {
		Drawable drawable = null;
		try {
			if (packageManager == null) {
				packageManager = getPackageManager();
			}
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
			drawable = info.loadIcon(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Hides the permission hint before the overlay is removed, so it does not show in between.
	 * finish() is reached only after removeView returns normally.
	 */
	public void unlock() {
		MobclickAgent.onEvent(this, "unlock");
		if(permissionRootView != null){
			permissionRootView.setBackgroundColor(Color.TRANSPARENT);
			permissionRootView.setVisibility(View.INVISIBLE);
		}
		try {
			windowManager.removeView(lockRootView);
			this.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the right menu's refresh menu before the bottom menu, then stops video in the right
	 * menu's current fragment.
	 */
	public void exitQuickMenu() {
		if (bottomGroup != null) {
			if (lockLayout != null) {
				lockLayout.setVisibility(View.VISIBLE);
			}

			if (isRefreshMenuOpen()) {
				closeRefreshMenu();
			}

			bottomGroup.closeMenu();

			if (rightMenu != null) {
				rightMenu.getCurrentFragment().stopWebViewPlayerVideo();
			}
		}
	}

	// show the notify list
	private void updateNotificationVisibility() {
		boolean isOpenNotify = PrefUtils.getBoolean(this,"is_open_message_notify", true);
		if (notificationList != null && notificationList.getCount() > 0 &&  !isSwiping && !isQuickPanelOpen &&isOpenNotify) {
			layoutRecyclerView.setVisibility(View.VISIBLE);
			batteryLayout.setVisibility(View.INVISIBLE);
			deskBackground.setImageBitmap(blurredWallpaper);
		} else {
			layoutRecyclerView.setVisibility(View.GONE);
			deskBackground.setImageDrawable(wallpaper);
		}
	}

	@Override
	public void onCancel() {
		this.unlock();
	}

	@Override
	public void onLockChanged(Boolean lock) {
		if (lock) {
			slideUpIcon.setVisibility(View.INVISIBLE);
		} else {
			slideUpIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onMenuStateChanged(Boolean status) {
		Intent intent = new Intent(AppConstants.QUICKPANEL_STATUS_CHANGE_ACTION);
		if (status) {
			MobclickAgent.onEvent(this, "open_quick_panel");
			lockLayout.setOnTouchListener(null);
			leftEarIcon.setVisibility(View.INVISIBLE);
			rightCameraIcon.setVisibility(View.INVISIBLE);
			slidingText.setVisibility(View.INVISIBLE);
			slideUpIcon.setVisibility(View.INVISIBLE);

			deskBackground.setImageBitmap(blurredWallpaper);
			lockLayout.setAlpha(0.2f);

			intent.putExtra("status", true);
			sendBroadcast(intent);

			if (layoutRecyclerView.getVisibility() == View.VISIBLE) {
				layoutRecyclerView.setVisibility(View.GONE);
			}
			if (batteryLayout.getVisibility() == View.VISIBLE) {
				batteryLayout.setVisibility(View.INVISIBLE);
			}
			isQuickPanelOpen = true;

			if(noNotifLayout.getVisibility() == View.VISIBLE){
				noNotifLayout.setVisibility(View.GONE);
			}

		} else {
			lockLayout.setOnTouchListener(this);
			leftEarIcon.setVisibility(View.VISIBLE);
			rightCameraIcon.setVisibility(View.VISIBLE);
			slidingText.setVisibility(View.VISIBLE);
			slideUpIcon.setVisibility(View.VISIBLE);

			deskBackground.setImageDrawable(wallpaper);
			lockLayout.setAlpha(1f);

			// Resets the counter so the next opening can hide the icons again in
			// onPositionChanged.
			slideCount = 0;

			intent.putExtra("status", false);
			sendBroadcast(intent);

			if (notificationList != null && notificationList.getCount() > 0) {
				updateNotificationVisibility();
			}

			isQuickPanelOpen = false;

			if(!notifyPermissionOpen){
				checkNotifyPermission();

			}

		}
	}
	@Override
	public void onPositionChanged(int bottom) {
		if (bottom < slideUpIcon.getY() && slideCount == 0) {
			leftEarIcon.setVisibility(View.INVISIBLE);
			rightCameraIcon.setVisibility(View.INVISIBLE);
			slidingText.setVisibility(View.INVISIBLE);
			slideUpIcon.setVisibility(View.INVISIBLE);
			slideCount++;
		}
	}

	@Override
	public void onClose() {
		MobclickAgent.onEvent(this, "open_camera");
		NetworkUtil.openCameraApp(this);
		unlock();
	}
	
	@Override
	public void onScrolled(int dx, int dy) {
		deskBackground.smoothScrollTo(0, -dy);
	}

	@Override
	public void onOpen() {
		Intent intent = new Intent(this, NewMainActivity.class);
		intent.putExtra("goto_fragment", 1);
		startActivity(intent);
		unlock();
	}

	@Override
	public void onBottomChanged(Boolean isOpen) {
		if (isOpen) {
			if (rightMenu != null) {
				rightMenu.stopLoadingViewAndLoadWebView();
			}
			isNewsMenuOpen = true;
			MobclickAgent.onEvent(this, "news_menu_open");
			lockLayout.setOnTouchListener(null);
			lockLayout.setVisibility(View.GONE);
			System.out.println("资讯页++++++打开啦爱啦啦啦");
		} else {
			lockLayout.setVisibility(View.VISIBLE);
			isNewsMenuOpen = false;
			lockLayout.setOnTouchListener(this);
			System.out.println("资讯页++++++关闭啦爱啦啦啦");
		}
	}

	@Override
	public void onEarSelected(int position) {
		if(position<earBeans.size()){
			earMoneyText.setText("+"+earBeans.get(position).getAppEar()+"元");
			earMoneyText.setBackground(getResources().getDrawable(earBackgrounds[position%2]));
			PrefsHelper prefs = PrefsHelper.getInstance(this);
			prefs.putBoolean("IS_FIRST_TOUCH_EAR", false);
			earGuideIcon.setVisibility(View.GONE);
		}else{
			earMoneyText.setText("永久分成");
			earMoneyText.setBackground(getResources().getDrawable(earBackgrounds[2]));
		}

	}

	@Override
	public void onEarClicked(int index) {
		MobclickAgent.onEvent(this, "friend_and_money");
		if(AppConstants.sUid.equals("")){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else {
			if(index<earBeans.size()){
				Intent intent = new Intent(NewLockActivity.this,WebActivity.class);
				intent.putExtra("URL", earBeans.get(index).getAppDetailUrl());
				startActivity(intent);
			}else{
				Intent intent = new Intent(NewLockActivity.this,ShareFriendActivity.class);
				startActivity(intent);
			}

		}
		this.unlock();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(alarmReceiver!=null)
				unregisterReceiver(alarmReceiver);
			if(messageReceiver!=null)
				unregisterReceiver(messageReceiver);
			if(openStateReceiver!=null)
				unregisterReceiver(openStateReceiver);
			if(actionReceiver!=null){
				unregisterReceiver(actionReceiver);
			}
			if(allAppsReceiver!=null)
				unregisterReceiver(allAppsReceiver);
			if(homeKeyReceiver!=null)
				unregisterReceiver(homeKeyReceiver);
			if(callStateListener!=null)
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			if (handlerHolder != null) {
				handlerHolder.removeCallbacksAndMessages(null);
				handlerHolder = null;
			}
			if(blurredWallpaper != null){
				blurredWallpaper.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "isopen" extra: true unlocks, and false only re-evaluates the notification list.
	 */
	class OpenStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isOpen = intent.getExtras().getBoolean("isopen");
			if(isOpen){
				NewLockActivity.this.unlock();
			}else {
				updateNotificationVisibility();
			}
		}
	}

	/**
	 * Looks the service up by its fully qualified class name, which must match the service's real
	 * name.
	 */
	final boolean isNotificationServiceRunning() {
		return ServiceUtils.isServiceRunning(this,"com.welrevel.app.ui.service.NotificationService");
	}

	/**
	 * A ringing call removes the lock overlay and finishes, so the call screen is not covered.
	 */
	class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				NewLockActivity.this.unlock();
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Rebuilds the all-apps quick panel when the stored common apps change. Before showAllApps
	 * runs, commonAppGroup is null and fillQuickPanel does nothing.
	 */
	class AllAppsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION)) {
				fillQuickPanel(commonAppGroup, true, true);
			}

		}
	}

	/**
	 * Acts only on ALARM_ALERT. The next-alarm-changed action is received but ignored.
	 */
	class LockAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.android.alarmclock.ALARM_ALERT")) {
				NewLockActivity.this.unlock();
			}
		}
	}
	/**
	 * Acts only on the home-key reason, and only while the news menu is open. The recent-apps,
	 * lock and assist reasons are matched but do nothing.
	 */
	public class HomeKeyListenerReceiver extends BroadcastReceiver{

		private static final String TAG = "HomeReceiver";
		private static final String EXTRA_REASON = "reason";
		private static final String REASON_RECENT_APPS = "recentapps";          
		private static final String REASON_HOME_KEY = "homekey";
		private static final String REASON_LOCK = "lock";
		private static final String REASON_ASSIST = "assist";
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
				String reason = intent.getStringExtra(EXTRA_REASON);
				if(REASON_HOME_KEY.equals(reason)){

					if( isNewsMenuOpen ){
						exitQuickMenu();
					}
				}else if(REASON_RECENT_APPS.equals(reason)){

				}
				else if(REASON_LOCK.equals(reason)){

				}
				else if(REASON_ASSIST.equals(reason)){

				}
			}
		}
	};

	/**
	 * The "type" extra picks add-or-move-to-top or removal. A missing message is ignored.
	 */
	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationMessageModel message = intent.getParcelableExtra("message");
			if (message != null) {
				String type = intent.getStringExtra("type");
				if (type.equals(AppConstants.ADD_NOTIFICATION_MESSAGE_ACTION)) {
					updateNotification(message);
				} else if (type.equals(AppConstants.DEL_NOTIFICATION_MESSAGE_ACTION)) {
					removeNotification(message);
				}
			}
		}
	}

	/**
	 * 返回时只做关闭快捷面板
	 */
	@Override
	public void onBackPressed() {
		// super is never called, so back never finishes the activity. It only leaves the news menu
		// when the right menu has no back step of its own.
		System.out.println("   执行到了返回键滴~");
		if( isNewsMenuOpen && rightMenu.isGoback() == false  ){
			exitQuickMenu();
		}

	}
	/**
	 * Delegates to the right menu. Does nothing when the right menu is null.
	 */
	public void closeRefreshMenu() {
		if (rightMenu != null) {
			rightMenu.closeRefreshMenu();
		}
	}
	/**
	 * Returns false when the right menu is null.
	 */
	public boolean isRefreshMenuOpen() {
		boolean result = false;
		if (rightMenu != null) {
			result = rightMenu.refreshMenuIsOpen();
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (batteryLayout.getVisibility() == View.VISIBLE
				&& waveAnimator != null) {
			waveAnimator.stop();
		}
	}

}
