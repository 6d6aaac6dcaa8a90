/*
 * Handles screen broadcasts for LockService: screen-off shows the lock activity when locking is
 * enabled, screen-on records an analytics event, and both notify the service's static listener.
 */
package com.welrevel.app.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrevel.app.util.AppConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * 监听锁屏广播receiver
 */
class ScreenReceiver extends BroadcastReceiver {

	final LockService service;

	ScreenReceiver(LockService lockService) {
		service = lockService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			if (AppConstants.sIsLockEnabled) {
				// Uses the intent prepared in LockService.onCreate, which already carries NEW_TASK
				// for starting from a service.
				service.startActivity(service.lockActivityIntent);
			}
			if (LockService.listener != null) {
				LockService.listener.onScreenOff();
			}

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Logged on every screen-on, whether or not locking is enabled.
			MobclickAgent.onEvent(context, "open_screen");
			if (LockService.listener != null) {
				LockService.listener.onScreenOn();
			}
		}
	}
}
