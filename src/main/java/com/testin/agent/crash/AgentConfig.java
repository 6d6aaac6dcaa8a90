package com.testin.agent.crash;

import android.content.Context;

/**
 * The agent's configuration and the context its static reporting paths use.
 */
public class AgentConfig {
	public static AgentConfig config = new AgentConfig();
	public static Context context;

	boolean reportOnlyWifi = false;

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
