package com.testin.agent.crash;

import com.testin.agent.util.ReportUtils;

/**
 * Sends a caught exception as report type 11 ("exception"). Unlike ReportThread nobody waits for it.
 */
class AsyncReportThread extends Thread {
	final CrashHandler owner;
	final int errorType;
	final String message;
	final String detail;

	AsyncReportThread(CrashHandler owner, int type, String message, String detail){
		this.owner = owner;
		this.errorType = type;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public void run() {
		try {
			owner.submitReport(ReportUtils.createReport(owner.context, errorType, 11, "", message, detail));
		} catch (Exception e) {
			CrashHandler.reportException(e);
		}
	}
}
