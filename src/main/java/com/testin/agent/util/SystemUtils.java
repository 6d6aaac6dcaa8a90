package com.testin.agent.util;

import com.testin.agent.crash.AgentConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtils {
	/** Time of the report being made, in ms. */
	static long timestamp;

	/** Uses the agent's context (AgentConfig.context). */
	public static boolean isNetworkAvailable() {
		return NetUtils.isReportAllowed(AgentConfig.context);
	}

	/** Sets the report time; null means now. */
	public static void setTimestamp(Long time) {
		timestamp = time != null ? time : System.currentTimeMillis();
	}

	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
