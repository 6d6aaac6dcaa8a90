/*
 * Whatever broadcast this receiver is registered for restarts the lock service when locking is
 * enabled; startService on a running service just delivers another start command.
 */
package com.welrevel.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.util.AppConstants;

public class MainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.print("老子是杀不死的！");
		if (AppConstants.sIsLockEnabled) {
			context.startService(new Intent(context, LockService.class));
		}
	}
}
