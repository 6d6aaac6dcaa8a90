package com.welrevel.app.service.impl;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.LockApplication;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * Keeps the original request arguments so that onFailure can resend the same post.
 */
class PostRequestCallback extends RequestCallBack<String> {
    final RequestApiImpl outer;
    final BaseResponseHandler callback;
    final String[] keys;
    final String[] values;
    final String url;

    PostRequestCallback(RequestApiImpl outer, BaseResponseHandler callback, String[] keys, String[] values, String url) {
        this.outer = outer;
        this.callback = callback;
        this.keys = keys;
        this.values = values;
        this.url = url;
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
        // onFail runs on every failure, including ones that are then retried. So one post can
        // report failure several times.
        this.callback.onFail(msg);
        LogUtils.e(msg);
        // 连接被重置时最多重试3次
        if (msg.contains("java.net.SocketException: recvfrom failed: ECONNRESET (Connection reset by peer)")) {
            if (this.outer.retryCount < 3) {
                this.outer.post(this.keys, this.values, this.url, this.callback);
                RequestApiImpl requestApiImpl = this.outer;
                requestApiImpl.retryCount = requestApiImpl.retryCount + 1;
                return;
            }
            // The toast appears only once the retries are used up.
            ToastUtil.showToast(LockApplication.appContext, "网络连接失败，请检查网络后重试！");
        }
    }
}
