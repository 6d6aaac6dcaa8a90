/*
 * Opens the system uninstall screen for the package named by the splash activity's
 * lockScreenPackage, then sets the activity's pendingLaunch flag.
 */
package com.welrevel.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 卸载监听
 */
class UninstallClickListener implements View.OnClickListener {

	final SplashActivity activity;

	UninstallClickListener(SplashActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View arg0) {
		// 处理卸载
		Uri packageUri = Uri.parse("package:" + activity.lockScreenPackage);
		// ACTION_DELETE with a "package:" URI asks the system to uninstall that package, and the
		// user confirms on the system screen.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		activity.startActivity(uninstallIntent);
		activity.pendingLaunch = true;

	}

}
