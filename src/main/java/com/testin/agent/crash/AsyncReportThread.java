package com.testin.agent.crash;

import com.testin.agent.util.ReportUtils;

/**
 * Sends a caught exception as report type 11 ("exception"). Unlike ReportThread nobody waits for it.
 */
class AsyncReportThread extends ReportThread {

	AsyncReportThread(CrashHandler owner, int type, String message, String detail){
		super(owner, type, message, detail);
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
