/*
 * Keeps the custom lock screen alive: on creation it registers a runtime receiver for screen
 * on/off, disables the system keyguard, prepares the lock activity intent and schedules the ad
 * service alarm. It is sticky, and on destruction it restarts itself while locking is enabled,
 * otherwise it re-enables the keyguard. The static listener is shared with ScreenReceiver, which
 * reads it on every screen event.
 */
package com.welrevel.app.ui.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.welrevel.app.ui.NewLockActivity;
import com.welrevel.app.util.AdAlarmScheduler;
import com.welrevel.app.util.AppConstants;

public class LockService extends Service {

	private static String TAG = "LockService";
	Intent lockActivityIntent = null;
	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Only one listener is held at a time; setListener replaces it, and null disables the
	 * callbacks.
	 */
	static ScreenListener listener;

	public interface ScreenListener {

		public void onScreenOn();

		public void onScreenOff();

	}

	/**
	 * 监听锁屏广播receiver
	 */
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerComponent();

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

		keyguardLock = keyguardManager.newKeyguardLock("FxLock");
		// The system keyguard stays disabled until reenableKeyguard is called on this same lock
		// object in onDestroy.
		keyguardLock.disableKeyguard();
		lockActivityIntent = new Intent(this, NewLockActivity.class);
		// NEW_TASK is required because ScreenReceiver starts this activity from the service
		// context, not from an activity.
		lockActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AdAlarmScheduler.getInstance(this).scheduleAdService();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after it is killed, and onCreate then
		// repeats the whole setup.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterComponent();
		Log.i(TAG, "onDestroy");
		if (AppConstants.sIsLockEnabled) {
			Intent localIntent = new Intent(this, LockService.class);
			startService(localIntent);
		} else {
			keyguardLock.reenableKeyguard();
		}

	}

	/**
	 * 开启监听
	 */
	public void registerComponent() {
		Log.d(TAG, "registerComponent()");
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.SCREEN_ON");
		localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
		// Screen on/off broadcasts reach only receivers registered at runtime, so this
		// registration must stay in the service.
		registerReceiver(screenReceiver, localIntentFilter);
	}

	/**
	 * 注销监听
	 */
	public void unregisterComponent() {
		Log.d(TAG, "unregisterComponent()");
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
	}

	public static void setListener(ScreenListener listener) {
		LockService.listener = listener;
	}

}
