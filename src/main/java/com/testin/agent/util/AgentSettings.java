package com.testin.agent.util;

import android.content.Context;

/**
 * The agent's settings, kept in its own preferences.
 */
public class AgentSettings {
	private static final String PREFS = "testin_settings";

	/** Timeout in ms for sending a report. */
	public static int getTimeout(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("timeout", 30000);
	}

	/** 0 sends reports, 1 only saves them. */
	public static int getReportMode(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("report_mode", 0);
	}
}
