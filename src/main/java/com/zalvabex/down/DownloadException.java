/*
 * Checked exception that carries an integer code along with its message.
 */
package com.zalvabex.down;

/**
 * 下载异常，code: 7 连续无数据，8 未定义的数据类型
 */
public class DownloadException extends Exception {

	private int code;

	public DownloadException(int code, String message) {
		super(message);
		this.code = code;
	}
}
