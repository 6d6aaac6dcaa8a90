// Stand-in for xUtils 2's ResponseInfo: the result handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The body as a String for send(), the written File for download(). */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
