/*
 * Hands out the FileDownloader, the one FileDownloaderImpl created on first use, so all downloads
 * share it.
 */
package com.welrevel.app.service.provider;

import com.welrevel.app.service.FileDownloader;
import com.welrevel.app.service.impl.FileDownloaderImpl;

/**
 * FileDownloader提供者
 *
 */
public class FileDownloaderProvider {

	/**
	 * FileDownloader impl对象
	 * 
	 * @return FileDownloader
	 */
	public static FileDownloader getDownloader() {
		return FileDownloaderImpl.getInstance();
	}
}
