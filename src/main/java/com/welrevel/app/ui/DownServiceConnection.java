/*
 * Links WebActivity to a bound download service. On connect it unwraps the local binder, hands the
 * service to the activity's service manager and then registers the download callback. On
 * disconnect it sets the stored service back to null.
 */
package com.welrevel.app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalvabex.down.service.DownService;

class DownServiceConnection implements ServiceConnection {
	
	final WebActivity activity;
	
	DownServiceConnection(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceManager.setService(null);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast works only for a DownService.DownBinder; any other IBinder throws
		// ClassCastException.
		DownService.DownBinder binder = (DownService.DownBinder) service;
		activity.serviceManager.setService(binder.getService());
		System.out.println("绑定下载服务成功");
		activity.registerDownloadCallback();
	}
}
