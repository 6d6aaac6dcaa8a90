/*
 * Keeps a running byte total for computing speed, and picks the address of the worker that has
 * advanced furthest.
 */
package com.zalvabex.down;

import com.zalvabex.down.bean.SegmentWorker;

/**
 * 下载速度统计，并记下最快的数据源
 */
public class DownloadStats {

	private long totalBytes = 0;
	private String lastUrl = null;

	/** 最快线程所用的地址，还没有时为 null */
	public String getLastUrl() {
		return lastUrl;
	}

	/**
	 * 平均速度（字节/秒）
	 * @param seconds       | 已用秒数
	 * @param bytesThisPass | 本轮新下载的字节
	 */
	public int calcSpeed(int seconds, int bytesThisPass) {
		totalBytes += bytesThisPass;
		// Averages all bytes added so far over the seconds given: 300000 bytes after 6 s gives
		// 50000, and 0 s gives 0 instead of a division by zero.
		return seconds > 0 ? (int) (totalBytes / seconds) : 0;
	}

	/** 找出本次启动以来下载最多的线程，记下它的地址 */
	public void update(SegmentWorker[] workers) {
		long best = 0;
		for (SegmentWorker worker : workers) {
			long done = worker.getCurrentPosition() - worker.getStartPosition();
			// Only workers with a thread can win, and ties keep the earlier worker because the
			// test is strictly greater.
			if (done > best && worker.getThread() != null) {
				best = done;
				lastUrl = worker.getThread().getUrl().toString();
			}
		}
	}
}
