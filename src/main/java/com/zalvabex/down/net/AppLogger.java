/*
 * Sends info and error lines to Android's log under one tag. String.valueOf turns a null message
 * into the text "null".
 */
package com.zalvabex.down.net;

import android.util.Log;

/**
 * 下载模块日志
 */
public class AppLogger {

	private static final String TAG = "down";

	public static void logMessage(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
