/*
 * Finishes the token POST from RequestApiImpl.requestToken: the raw response string goes to
 * onSuccess and the failure message to onFail. Start and progress are ignored and no retry is
 * made, so a connection reset here reaches onFail at once.
 */
package com.welrevel.app.service.impl;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TokenRequestCallback extends RequestCallBack<String> {
    final RequestApiImpl outer;
    final BaseResponseHandler callback;

    TokenRequestCallback(RequestApiImpl outer, BaseResponseHandler callback) {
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
