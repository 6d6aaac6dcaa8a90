package com.welrevel.app.ui;

import android.app.Application;
import android.content.Context;

public class LockApplication extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
	}
}
