/*
 * Finishes a POST sent by RequestApiImpl.post and passes the body string to onSuccess. It keeps
 * the request's url, keys and values, so when a failure message reports a connection reset it can
 * send the same post again with itself as the callback. Because the same object handles every
 * attempt, retryCount carries over from one attempt to the next.
 */
package com.welrevel.app.service.impl;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.LockApplication;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

class PostRequestCallback extends RequestCallBack<String> {
    final RequestApiImpl outer;
    final BaseResponseHandler callback;
    final String[] keys;
    final String[] values;
    final String url;
    // 重试次数（连接被重置时重试post请求）
    int retryCount = 0;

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
        // onFail runs only once this post is given up, not for the failures that are retried.
        LogUtils.e(msg);
        // 连接被重置时最多重试3次
        if (msg.contains("java.net.SocketException: recvfrom failed: ECONNRESET (Connection reset by peer)")) {
            // retryCount counts the resends already made. The first three resets each resend,
            // raising it to 1, 2 and 3, so a fourth reset shows the toast and ends the post: four
            // attempts in all.
            if (this.retryCount < 3) {
                this.retryCount = this.retryCount + 1;
                // buildParams runs again here, so the resent body reads the current uid and token
                // rather than the ones from the first attempt.
                LibraryConfig.getHttpUtils().send(HttpRequest.HttpMethod.POST, this.url, this.outer.buildParams(this.keys, this.values), this);
                return;
            }
            ToastUtil.showToast(LockApplication.appContext, "网络连接失败，请检查网络后重试！");
        }
        this.callback.onFail(msg);
    }
}
