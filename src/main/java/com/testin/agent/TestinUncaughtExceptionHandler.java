package com.testin.agent;

/**
 * Set as CrashHandler.agentHandler to take over after a crash has been reported, instead of the
 * previous default handler.
 */
public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
