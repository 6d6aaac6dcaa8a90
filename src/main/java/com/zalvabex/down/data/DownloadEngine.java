/*
 * Single shared helper with two jobs. It creates or resizes the target file before segments write
 * into it, and it later decides whether a task is complete from the stored status and the file's
 * length.
 */
package com.zalvabex.down.data;

import com.welrevel.app.util.AppConstants;
import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.DownloadRequest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载文件的准备和完成检查
 */
public class DownloadEngine {

	private static DownloadEngine instance;

	public static synchronized DownloadEngine getInstance() {
		if (instance == null) {
			instance = new DownloadEngine();
		}
		return instance;
	}

	/**
	 * 目标文件 DOWNLOAD_DIR/文件名+后缀，不存在时创建，大小设为文件长度
	 */
	public File prepareFile(DownBean task) throws IOException {
		File dir = new File(AppConstants.DOWNLOAD_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建下载目录 " + dir);
		}
		File file = new File(dir, task.getFilePath() + task.getExtension());
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			// Setting the length up front lets segments write at any offset. A file that already
			// has the right size is left untouched, so bytes written earlier are kept.
			if (raf.length() != task.getFileSize()) {
				raf.setLength(task.getFileSize());
			}
		} finally {
			raf.close();
		}
		return file;
	}

	/**
	 * 1 = 分段已全部完成，0 = 还需下载
	 */
	public int checkFinished(DownloadRequest entry, DownloadDatabase database) {
		DownBean task = entry.getBean();
		File file = task.getFile();
		// Both checks are needed, because status 2 with a shorter or missing file still returns 0.
		if (database.getStatus(task.getName(), task.getTaskId()) == 2
				&& file != null && file.length() == task.getFileSize()) {
			return 1;
		}
		return 0;
	}
}
