/*
 * Adapts an xUtils download callback to the app's ResultCallback. Start, progress, success and
 * failure are each passed straight on: success hands over the downloaded File, and failure hands
 * over only the message text, not the HttpException.
 */
package com.welrevel.app.service.impl;

import com.welrevel.app.callback.ResultCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileDownloadCallback extends RequestCallBack<File> {
    final FileDownloaderImpl outer;
    final ResultCallback callback;

    FileDownloadCallback(FileDownloaderImpl outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        this.callback.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        this.callback.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // responseInfo.result is the File written at the target path given to the download.
        this.callback.onSuccess(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.callback.onFailure(msg);
    }
}
