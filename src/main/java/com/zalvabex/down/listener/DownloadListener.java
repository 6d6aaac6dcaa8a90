/*
 * Callback contract for download progress, together with the numeric status and error codes that
 * listeners and controllers exchange. Lifecycle callbacks receive the DownloadController doing the
 * work, while onRequestQueued receives only the DownloadRequest, before any controller handles it.
 */
package com.zalvabex.down.listener;

import com.zalvabex.down.DownloadController;
import com.zalvabex.down.bean.DownloadRequest;

/**
 * 简单的下载监听器
 *
 */
public interface DownloadListener {
	
	/**
	 * 下载
	 */
	public static final int STATUS_CREATED = 201;
    /**
     * Statuses are consecutive offsets from 201: STARTED is 202, PAUSED 203, and so on up to
     * RUNNING at 209, so a status added after RUNNING would be 210.
     */
    public static final int STATUS_STARTED = STATUS_CREATED + 1;
    public static final int STATUS_PAUSED = STATUS_CREATED + 2;
    public static final int STATUS_RESUMED = STATUS_CREATED + 3;
    public static final int STATUS_CANCELLED = STATUS_CREATED + 4;
    public static final int STATUS_COMPLETED = STATUS_CREATED + 5;
    public static final int STATUS_FAILED = STATUS_CREATED + 6;
    public static final int STATUS_WAITING = STATUS_CREATED + 7;
    public static final int STATUS_RUNNING = STATUS_CREATED + 8;
	
    /**
     * 错误
     */
    public static final int ERROR_NETWORK = 2010;
    /**
     * Error codes run from 2010 to 2015, a range separate from the 201–209 statuses, so a single
     * int can hold either kind without clashing.
     */
    public static final int ERROR_FILE = 2011;
    public static final int ERROR_TIMEOUT = 2012;
    public static final int ERROR_UNKNOWN = 2013;
    public static final int ERROR_FORBIDDEN = 2014;
    public static final int ERROR_SPACE = 2015;
    
    /**
     * Zero lies outside both ranges, so it can mark "no status" without matching any real code.
     */
    public static final int STATUS_NONE = 0;
    
    public void onRequestQueued(DownloadRequest request);
    public void onTaskCreated(DownloadController downloader);
    public void onTaskStopped(DownloadController downloader, DownloadRequest request);
    public void onTaskStarted(DownloadController downloader);
    /**
     * Speed is in bytes per second; the downloaded and total counts are byte counts passed
     * together so a listener can compute progress.
     */
    public void onSpeedUpdate(DownloadController downloader, long speedBytesPerSecond, long downloadedBytes, long totalBytes);
    public void onTaskFailed(DownloadController downloader, int retryCount, int errorType);
    public void onDownloadFinished(DownloadController downloader);
    public void onVerifySucceeded(DownloadController downloader);
    public void onVerifyFailed(DownloadController downloader);
    public void onTaskCompleted(DownloadController downloader);
    public void onTaskReset(DownloadController downloader);
    public void onStateChanged(DownloadController downloader, boolean canceled);
}
