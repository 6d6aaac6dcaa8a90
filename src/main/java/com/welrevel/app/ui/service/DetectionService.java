/*
 * Runs one AppDetectionTask thread for the package name passed in the start intent, replacing any
 * earlier task on each start and stopping it when the service is destroyed.
 */
package com.welrevel.app.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welrevel.app.util.AppDetectionTask;
import com.lidroid.xutils.util.LogUtils;

public class DetectionService extends Service {
	AppDetectionTask detectionThread = null;
	String packageName = "";

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.i("监听线程create");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A null intent or any other failure is only logged; the previous task has already been
		// stopped, so no detection then runs.
		try {
			super.onStart(intent, startId);
			// Stopping the old task first keeps at most one detection thread per service instance.
			if (detectionThread != null)
				detectionThread.stopTask();

			detectionThread = new AppDetectionTask(this,
					intent.getStringExtra("packagename"));
			detectionThread.setPriority(Thread.MAX_PRIORITY);
			detectionThread.start();
			LogUtils.i("监听线程start");
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		if (detectionThread != null)
			detectionThread.stopTask();
		super.onDestroy();
	}

}
