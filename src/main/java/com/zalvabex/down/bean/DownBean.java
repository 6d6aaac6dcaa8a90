/*
 * Mutable state for one download task, shared by the connection, file and database code. Its
 * fields cover identity, data type, three kinds of address, size and file, error and progress
 * values, and md5 values. Equality and hashing use only id, so requests and collections treat
 * beans with the same id as one task.
 */
package com.zalvabex.down.bean;

import java.io.File;

/**
 * 下载任务信息
 */
public class DownBean {

	private String id;
	private String name;
	private String taskId;
	private String appId;
	/** "1" apk, "2" mpk */
	private String dataType;
	private Object tag;
	/** 保存的文件名（不含目录和后缀） */
	private String filePath;

	/** 任务给出的下载地址 */
	private String sourceUrl;
	/** 跳转后的地址，再次连接时使用 */
	private String newUrl;
	/** 跳转后的真实地址，分段下载按它找镜像 */
	private String realUrl;

	/**
	 * Expected length in bytes. DownloadEngine resizes the file to this length, and checkFinished
	 * compares the file's length against it.
	 */
	private long fileSize;
	private File file;

	private int retryCount;
	private int errorType;
	private String errorMessage;
	private String hostAddress;
	private int speed;
	private long downloadedBytes;
	private boolean resumable;

	private String predictFileMd5;
	private String absoluteMd5;
	private String fileMd5;
	private String serverMd5;
	/**
	 * Read by ConnectionRequest.getMirrorUrls; when true, only the original address is used for
	 * downloading.
	 */
	private boolean unknownDomain;
	private boolean tempDomain;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** 文件后缀，由数据类型决定 */
	public String getExtension() {
		// Any value other than "2", including null, gives .apk.
		return "2".equals(dataType) ? ".mpk" : ".apk";
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getDownloadUrl() {
		// Falls back to the original address until a redirected one is recorded, so the result is
		// non-null whenever sourceUrl is set.
		return newUrl != null ? newUrl : sourceUrl;
	}

	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}

	/**
	 * Returns realUrl, not the original or redirected address; it is null until setRealUrl is
	 * called.
	 */
	public String getUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public boolean isResumable() {
		return resumable;
	}

	public String getPredictFileMd5() {
		return predictFileMd5;
	}

	public void setPredictFileMd5(String predictFileMd5) {
		this.predictFileMd5 = predictFileMd5;
	}

	public String getAbsoluteMd5() {
		return absoluteMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setServerMd5(String serverMd5) {
		this.serverMd5 = serverMd5;
	}

	public boolean isUnknownDomain() {
		return unknownDomain;
	}

	public boolean isTempDomain() {
		return tempDomain;
	}

	/** 同一个任务 id 视为同一个任务 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DownBean)) return false;
		// A bean with a null id equals only itself, so two beans without ids never match each
		// other.
		return id != null && id.equals(((DownBean) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which keeps hashing consistent with equals.
		return id == null ? 0 : id.hashCode();
	}
}
