/*
 * Download callback for AdImageDownloadThread that only logs the outcome, naming the file through
 * the thread's fileName field; start and progress events are ignored.
 */
package com.welrevel.app.util;

import com.lidroid.xutils.util.LogUtils;
import com.welrevel.app.callback.ResultCallback;

import java.io.File;

/**
 * 广告图片下载结果，只记录日志
 */
class AdImageDownloadCallback implements ResultCallback<File> {
    final AdImageDownloadThread thread;

    AdImageDownloadCallback(AdImageDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(File result) {
        LogUtils.i("广告图片下载完成：" + thread.fileName);
    }

    @Override
    public void onFailure(Object message) {
        // The failure message is appended as given, whatever its type.
        LogUtils.e("广告图片下载失败：" + thread.fileName + " " + message);
    }
}
