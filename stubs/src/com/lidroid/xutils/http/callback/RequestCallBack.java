// Stand-in for xUtils 2's RequestCallBack: every method is called on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** Download progress, at most once a second and once at the end; total is -1 when unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is error.getMessage(), never null. */
    public abstract void onFailure(HttpException error, String msg);
}
