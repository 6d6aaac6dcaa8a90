/*
 * Mutable record for one download segment: its id, status, error count, the thread serving it, and
 * its start and current byte positions. Bytes done equal currentPosition minus startPosition,
 * which is how DownloadStats.update measures progress.
 */
package com.zalvabex.down.bean;

import com.zalvabex.down.DownloadThread;

/**
 * 一个分段的下载线程及其状态
 */
public class SegmentWorker {

	private int id;
	private int status;
	/**
	 * May be null; DownloadStats skips any worker that has no thread.
	 */
	private DownloadThread thread;
	private long startPosition;
	private long currentPosition;
	private int errorCount;

	public SegmentWorker(int id, int status, DownloadThread thread) {
		this.id = id;
		this.status = status;
		this.thread = thread;
	}

	public DownloadThread getThread() {
		return thread;
	}

	public void setThread(DownloadThread thread) {
		this.thread = thread;
	}

	public long getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	public long getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(long currentPosition) {
		this.currentPosition = currentPosition;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
