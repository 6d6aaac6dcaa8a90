/*
 * Worker thread started by reportAndWait. It builds a report from the owner's context, then either
 * submits it (report mode 0) or saves it locally (mode 1). Both paths set owner.reported so the
 * waiting thread can continue.
 */
package com.testin.agent.crash;

import com.testin.agent.data.ReportData;
import com.testin.agent.util.AgentSettings;
import com.testin.agent.util.ReportUtils;

class ReportThread extends Thread {
	final CrashHandler owner;
	final int errorType;
	final String message;
	final String detail;

    ReportThread(CrashHandler owner, int type, String message, String detail){
    	this.owner = owner;
    	this.errorType = type;
    	this.message = message;
    	this.detail = detail;
    }
    
	@Override
	public void run() {
		ReportData report = ReportUtils.createReport(owner.context, errorType, 10, "", message, detail);
		// Modes other than 0 and 1 neither submit nor save, and leave reported unchanged.
		switch (AgentSettings.getReportMode(owner.context)){
			case 0:{
				owner.submitReport(report);
				break;
			}
			case 1:{
				try {
					ReportUtils.saveLocal(owner.context, report);
				} catch (Exception e) {
					CrashHandler.reportException(e);
				} finally {
					// The finally block marks the report done even when the local save throws.
					owner.reported = true;
				}
				break;
			}
		}
		super.run();
	}
}
