package com.welrevel.app.service.impl;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Forwards the raw response string to the callback on success and the message on failure. Start
 * and progress events are ignored.
 */
class UploadRequestCallback extends RequestCallBack<String> {
    final RequestApiImpl outer;
    final BaseResponseHandler callback;

    UploadRequestCallback(RequestApiImpl outer, BaseResponseHandler callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.callback.onSuccess(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.callback.onFail(msg);
    }
}
