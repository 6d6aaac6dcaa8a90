/*
 * Decides whether a report may go out and builds server URLs by prefixing a fixed host to a path.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
	private static final String HOST = "http://crash.example";

	/**
	 * Reports may be sent only with a context and a connected network.
	 */
	public static boolean isReportAllowed(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as not allowed.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String buildUrl(String path) {
		return HOST + path;
	}
}
