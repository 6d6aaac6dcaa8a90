/*
 * Keeps the application in a static field and installs crash reporting only when
 * TESTIN_INIT_ACTION arrives; until then the default uncaught-exception handler stays unchanged.
 */
package com.welrevel.app.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.testin.agent.crash.AgentConfig;
import com.testin.agent.crash.CrashHandler;
import com.welrevel.app.util.AppConstants;

public class LockApplication extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// SplashActivity 发出 TESTIN_INIT 后安装崩溃上报
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Set before the handler is installed, since the reporting paths read
				// AgentConfig.context.
				AgentConfig.context = appContext;
				Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(appContext));
			}
		}, new IntentFilter(AppConstants.TESTIN_INIT_ACTION));
	}
}
