/*
 * Listens for package-installed broadcasts and, when the new package is one of the ad downloads
 * recorded in the shared task map, launches that app at once.
 */
package com.welrevel.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.AppHelper;
import com.lidroid.xutils.util.LogUtils;

public class InstallOverReceiver extends BroadcastReceiver {

	// length of the "package:" prefix of the intent's data string
	private static final int PACKAGE_PREFIX_LENGTH = 8;
	private String packageAddedAction = "android.intent.action.PACKAGE_ADDED";
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.d("安装完成");
		if (intent != null && intent.getAction().equals(packageAddedAction)) {
			String packageName = intent.getDataString();
			// The data string has the form "package:com.example.app", so a length above 8
			// guarantees a non-empty name; substring(8) then leaves "com.example.app" as the
			// lookup key.
			if (packageName != null && packageName.length() > PACKAGE_PREFIX_LENGTH) {
				packageName = packageName.substring(PACKAGE_PREFIX_LENGTH);
				if (AppConstants.adDownloadTasks.containsKey(packageName)) {
					LogUtils.d(packageName + "安装完成");
					AppHelper.openApp(context, packageName);
				}
			}
		}

	}
}
