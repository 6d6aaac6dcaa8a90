package com.welrevel.app.service;

import com.welrevel.app.callback.ResultCallback;

/**
 * 文件下载
 *
 */
public interface FileDownloader {

	/**
	 * 下载文件到下载目录
	 * 
	 * @param httpUrl 下载地址
	 * @param targetPath 目标文件名（保存在下载目录下）
	 * @param callback
	 */
	public void download(String httpUrl, String targetPath, ResultCallback callback);

}
