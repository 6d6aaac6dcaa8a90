/*
 * Queue entry that pairs a DownBean with an action type. Equality follows the bean alone, so a
 * start entry and a cancel entry for the same task id compare equal.
 */
package com.zalvabex.down.bean;

/**
 * 下载队列中的一项：type 1 开始，2 取消，3 恢复
 */
public class DownloadRequest {

	private DownBean bean;
	private int type;
	/** 2 = 已中止 */
	private int state;

	public DownloadRequest(DownBean bean, int type) {
		this.bean = bean;
		this.type = type;
	}

	public DownBean getBean() {
		return bean;
	}

	public int getType() {
		return type;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** 只比较任务，取消项据此找到等待中的开始项 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DownloadRequest)) return false;
		DownBean other = ((DownloadRequest) o).bean;
		// A request with a null bean equals only another request with a null bean.
		return bean == null ? other == null : bean.equals(other);
	}

	@Override
	public int hashCode() {
		return bean == null ? 0 : bean.hashCode();
	}
}
