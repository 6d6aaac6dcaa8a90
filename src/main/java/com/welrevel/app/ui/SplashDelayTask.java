/*
 * Runnable that moves the splash screen on by calling launchNextScreen.
 */
package com.welrevel.app.ui;

class SplashDelayTask implements Runnable {

	final SplashActivity activity;


	SplashDelayTask(SplashActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void run() {
		activity.launchNextScreen();
	}

}
