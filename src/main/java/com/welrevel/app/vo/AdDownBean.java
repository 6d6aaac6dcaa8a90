/*
 * Plain mutable holder for one ad task's fields, all kept as strings with getters and setters.
 * Nothing here parses or checks the values, so converting runTime, isSign or options is left to
 * the code that reads the bean.
 */
package com.welrevel.app.vo;

/**
 * 广告任务（下载并运行的应用）
 */
public class AdDownBean {

	private String id;
	private String app_task_id;
	private String task_type;
	private String options;
	/**
	 * Kept as text exactly as set, so callers must convert it before doing any arithmetic.
	 */
	private String runTime;
	private String isSign;
	private String prompt;
	private String did;
	/**
	 * Stored without normalisation, so a comparison with an installed package name must match it
	 * character for character.
	 */
	private String packagename;
	private String bbt_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_task_id() {
		return app_task_id;
	}

	public void setApp_task_id(String app_task_id) {
		this.app_task_id = app_task_id;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getBbt_id() {
		return bbt_id;
	}

	public void setBbt_id(String bbt_id) {
		this.bbt_id = bbt_id;
	}
}
