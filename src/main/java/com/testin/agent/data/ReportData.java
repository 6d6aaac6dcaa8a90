package com.testin.agent.data;

/**
 * One report: type 10 is sent as "submit", type 11 as "exception".
 */
public class ReportData {
	public int errType;
	public int type;
	public String tag;
	public String message;
	public String detail;
	public long time;
	public String packageName;
	public String versionName;
	public String model;
	public String osVersion;

	public int getType() {
		return type;
	}
}
