/*
 * Hosts five bottom tabs and a right-hand drawer menu. Each tab's fragment is created lazily into
 * fragments[index]. switchFragment hides the current fragment and adds or shows the target, so
 * tabs keep their state between switches. The drawer is unlocked only for tab 0 and locked closed
 * for every other tab. onCreate injects the views, picks the first tab, starts the lock service
 * when AppConstants.sIsLockEnabled is true, sets up Umeng, and registers two broadcast receivers,
 * which onDestroy unregisters. A "goto_fragment" extra in the launch or a new intent can jump to
 * tabs 1 to 4.
 */
package com.welrevel.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseFragmentActivity;
import com.welrevel.app.ui.fragment.FragmentMainIncome;
import com.welrevel.app.ui.fragment.FragmentMainWebEar;
import com.welrevel.app.ui.fragment.FragmentMainWebExchange;
import com.welrevel.app.ui.fragment.FragmentMainWebWelfare;
import com.welrevel.app.ui.fragment.FragmentUserCenter;
import com.welrevel.app.ui.fragment.MenuFragment;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.ui.view.IconText;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

public class NewMainActivity extends BaseFragmentActivity {

	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.fl_right_mume)
	private FrameLayout rightMenuContainer;

	@ViewInject(R.id.ll_bottom_menu)
	private LinearLayout bottomMenu;

	@ViewInject(R.id.bt_bottom_income)
	private IconText incomeButton;

	@ViewInject(R.id.bt_bottom_ear)
	private IconText earButton;

	@ViewInject(R.id.bt_bottom_welfare)
	private IconText welfareButton;

	@ViewInject(R.id.bt_bottom_exchange)
	private IconText exchangeButton;

	@ViewInject(R.id.bt_bottom_usecenter)
	private IconText userCenterButton;

	/**
	 * This injects the same view as drawerLayout, and the drawer methods below use this field.
	 */
	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawer;

	private Intent lockServiceIntent;

	MenuFragment menuFragment;
	private Fragment currentFragment;
	private long lastBackPressTime;

	private boolean drawerLocked;

	private MainActionReceiver actionReceiver;
	private String pendingTag = null;
	/**
	 * Slots 0 to 4 hold income, earn, welfare, exchange and user center, matching bottomButtons.
	 * Empty slots are filled on first use by showFragmentAt or showEarnPageAt.
	 */
	Fragment fragments[] = new Fragment[5];
	private IconText[] bottomButtons = new IconText[5];
	private BroadcastReceiver updateReceiver = new MainDataReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		// Must run before initTabs and setupDrawerListener, because both use fields that this
		// injection fills in.
		ViewUtils.inject(this);
		initTabs();
		initMenu();
		setupDrawerListener();
		registerReceivers();
		// 0 is both the default and tab 0, which initTabs has already shown, so only values 1 to 4
		// cause a switch.
		int gotoIndex = getIntent().getIntExtra("goto_fragment", 0);
		if (gotoIndex != 0) {
			showTab(gotoIndex);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int gotoIndex = intent.getIntExtra("goto_fragment", 0);
		if (gotoIndex != 0) {
			showTab(gotoIndex);
		}
	}

	/**
	 * bottomButtons is filled before any showTab call, because updateBottomButtons reads every
	 * slot.
	 */
	private void initTabs() {
		bottomButtons[0] = incomeButton;
		bottomButtons[1] = earButton;
		bottomButtons[2] = welfareButton;
		bottomButtons[3] = exchangeButton;
		bottomButtons[4] = userCenterButton;
		try {
			Bundle args = getIntent().getExtras();
			// With no extras, getExtras() returns null. The exception is caught and tab 0 is
			// shown, as it is when key "5" is false. When "5" is true, the user center tab (index
			// 4) is shown.
			if (args.getBoolean("5")) {
				showTab(4);
			} else {
				showFragmentAt(0);
			}
		} catch (Exception e) {
			showFragmentAt(0);
		}
		// The intent is built even when the lock is disabled, so startLockService and
		// stopLockService can use it later.
		lockServiceIntent = new Intent(this, LockService.class);
		if (AppConstants.sIsLockEnabled) {
			startService(lockServiceIntent);
		}
		initUmeng();
	}

	private void initMenu() {
		menuFragment = new MenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_right_mume, menuFragment)
				.commit();
	}

	public void unlockDrawer() {

		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		drawerLocked = false;
	}

	public void lockDrawer() {
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLocked = true;
	}

	@OnClick({ R.id.bt_bottom_income, R.id.bt_bottom_ear,
			R.id.bt_bottom_welfare, R.id.bt_bottom_exchange,
			R.id.bt_bottom_usecenter })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bottom_income:
			LogUtils.i("跳转到收益页");
			showTab(0);
			MobclickAgent.onEvent(this,"main_bottom_button_income");
			break;
		case R.id.bt_bottom_ear:
			LogUtils.i("跳转到赚钱页");
			showTab(1);
			MobclickAgent.onEvent(this,"main_bottom_button_ear");
			break;
		case R.id.bt_bottom_welfare:
			LogUtils.i("跳转到福利页");
			showTab(2);
			MobclickAgent.onEvent(this,"main_bottom_button_welfare");
			break;
		case R.id.bt_bottom_exchange:
			LogUtils.i("跳转到兑换页");
			showTab(3);
			MobclickAgent.onEvent(this,"main_bottom_button_exchange");
			break;
		case R.id.bt_bottom_usecenter:
			showTab(4);
			MobclickAgent.onEvent(this,"main_bottom_button_usercenter");
			break;
		default:
			break;
		}
	}

	public void showTab(int index) {
		showFragmentAt(index);
		updateBottomButtons(index);
	}

	/**
	 * Indexes outside 0 to 4 do nothing. Earn and exchange fragments already created are refreshed
	 * on every revisit, the welfare fragment is reused as it is, and only tab 0 leaves the drawer
	 * usable.
	 */
	public void showFragmentAt(int index) {
		switch (index) {
		case 0:
			if (fragments[0] == null) {
				fragments[0] = new FragmentMainIncome();
			}
			unlockDrawer();
			switchFragment(fragments[0]);
			break;
		case 1:
			if (fragments[1] == null) {
				fragments[1] = new FragmentMainWebEar();
				Bundle args = new Bundle();
				args.putString("URL",
						"https://app-server.example/public3.0/common/eggapp_controller.php?iswebview=true&");
				args.putString("TITLE", "赚钱");
				// The earn page starts at index "0" here, while showEarnPageAt can pass a
				// different index.
				args.putString("index", "0");
				fragments[1].setArguments(args);
			} else {
				FragmentMainWebEar webEarFragment = (FragmentMainWebEar) fragments[1];
				webEarFragment.refresh();
			}
			switchFragment(fragments[1]);
			lockDrawer();
			break;
		case 2:
			if (fragments[2] == null) {
				fragments[2] = new FragmentMainWebWelfare();
				Bundle args = new Bundle();
				args.putString("URL",
						"https://portal.example/fuli/index.php?iswebview=true&");
				args.putString("TITLE", "福利");
				fragments[2].setArguments(args);
			}
			switchFragment(fragments[2]);
			lockDrawer();
			break;
		case 3:
			if (fragments[3] == null) {
				fragments[3] = new FragmentMainWebExchange();
				Bundle args = new Bundle();
				args.putString("URL",
						"https://app-server.example/public3.0/duiba/duiba_entry.php?iswebview=true&");
				args.putString("TITLE", "兑换");
				fragments[3].setArguments(args);
			} else {
				FragmentMainWebExchange exchangeFragment = (FragmentMainWebExchange) fragments[3];
				exchangeFragment.refreshURL();
			}
			lockDrawer();
			switchFragment(fragments[3]);
			break;
		case 4:
			if (fragments[4] == null) {
				fragments[4] = new FragmentUserCenter();
			}
			lockDrawer();
			switchFragment(fragments[4]);
			break;
		default:
			break;
		}
	}

	private void showSettingFragment() {
		if (fragments[4] != null && fragments[4] instanceof FragmentUserCenter) {
			FragmentUserCenter fragment = (FragmentUserCenter) fragments[4];
			fragment.gotoSettingFragment();
		}
	}

	/**
	 * Each fragment is added under its class name as the tag. Passing the already-current fragment
	 * commits no transaction, but currentFragment is still set and pendingTag cleared.
	 */
	public void switchFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment == null) {
			transaction.add(R.id.realtabcontent, fragment,
					fragment.getClass().getName()).commit();
		} else if (currentFragment != fragment) {
			if (!fragment.isAdded()) {
				transaction
						.hide(currentFragment)
						.add(R.id.realtabcontent, fragment,
								fragment.getClass().getName()).commit();
			} else {
				transaction.hide(currentFragment).show(fragment).commit();
			}
		}
		currentFragment = fragment;
		pendingTag = null;
	}

	public void updateBottomButtons(int index) {
		// Highlights only the button at index. Any index outside 0 to 4 leaves all five buttons
		// off.
		for (int i = 0; i < 5; i++) {
			if (i == index) {
				bottomButtons[i].setStatus(true);
			} else {
				bottomButtons[i].setStatus(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer. With a "setting" fragment present, it falls to default
		// handling. Otherwise it needs two presses within 2000 ms: a press at 10000 ms shows the
		// toast, and a second one at 11500 ms (1500 ms later) reaches super and exits. A second
		// press at 12500 ms would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawer.isDrawerOpen(rightMenuContainer)) {
				drawer.closeDrawer(rightMenuContainer);
			} else if (getSupportFragmentManager().findFragmentByTag("setting") != null) {
				return super.onKeyDown(keyCode, event);
			} else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil.showToast(this, "再按一次退出");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void openDrawer() {
		drawer.openDrawer(rightMenuContainer);
	}

	public void startLockService() {
		startService(lockServiceIntent);
	}

	public void stopLockService() {
		stopService(lockServiceIntent);
	}

	public void setupDrawerListener() {
		drawer.setDrawerListener(new MainDrawerListener(this));
	}

	/**
	 * A new earn fragment gets the index in its arguments, and an existing one receives it through
	 * setIndex. Either way it becomes current with the drawer locked.
	 */
	public void showEarnPageAt(String index) {
		if (fragments[1] == null) {
			fragments[1] = new FragmentMainWebEar();
			Bundle args = new Bundle();
			args.putString("URL",
					"https://app-server.example/public3.0/common/eggapp_controller.php?iswebview=true&");
			args.putString("TITLE", "赚钱");
			args.putString("index", index);
			fragments[1].setArguments(args);
		} else {
			((FragmentMainWebEar) fragments[1]).setIndex(index);
		}
		switchFragment(fragments[1]);
		lockDrawer();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welrevel.app.action.UPDATE_MAIN_DATA");
		// With the highest priority, this receiver comes first among receivers of an ordered
		// broadcast of this action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(updateReceiver, filter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstants.STOP_LOCK_SERVICE_ACTION);
		intentFilter.addAction(AppConstants.START_LOCK_SERVICE_ACTION);
		actionReceiver = new MainActionReceiver();
		registerReceiver(actionReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
	}
	
	/**
	 * Starts the Umeng update check, turns off debug output for updates, analytics and push, and
	 * enables push for this context.
	 */
	private void initUmeng(){
		UmengUpdateAgent.update(this);
		UpdateConfig.setDebug(false);
		MobclickAgent.setDebugMode(false);
		PushAgent.getInstance(this).enable();
		PushAgent.getInstance(this).setDebugMode(false);
		UmengUpdateAgent.setUpdateCheckConfig(false); 
	}

	/**
	 * Being an inner class, it calls the enclosing activity's start and stop methods, which reuse
	 * lockServiceIntent.
	 */
	class MainActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppConstants.STOP_LOCK_SERVICE_ACTION.equals(intent.getAction())) {
				stopLockService();
			} else if (AppConstants.START_LOCK_SERVICE_ACTION.equals(intent.getAction())) {
				startLockService();
			}
		}
	}
}
