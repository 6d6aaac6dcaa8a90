/*
 * Downloads a URL into the app's background image directory through the shared HttpUtils and
 * reports through FileDownloadCallback.
 */
package com.welrevel.app.service.impl;

import com.welrevel.app.service.FileDownloader;
import com.welrevel.app.callback.ResultCallback;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.LibraryConfig;

/**
 * 文件下载
 * 
 */
public class FileDownloaderImpl implements FileDownloader {

	public static FileDownloaderImpl instance = null;

	public static FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloaderImpl();
		}
		return instance;
	}

	@Override
	public void download(String httpUrl, String targetPath, final ResultCallback callback) {

		// targetPath is appended to DOWN_IMAGE_BG_DIR as given, so it is a name relative to that
		// directory. The two flags ask HttpUtils to resume a partial file and not to rename it.
		LibraryConfig.getHttpUtils().download(httpUrl, AppConstants.DOWN_IMAGE_BG_DIR + targetPath, true, false,
				new FileDownloadCallback(this, callback));
	}
}
