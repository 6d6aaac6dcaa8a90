/*
 * Base reply callback: subclasses must handle success; failures by default log the message's text.
 */
package com.welrevel.app.callback;

import com.lidroid.xutils.util.LogUtils;

public abstract class BaseResponseHandler {
	/**
	 * 请求成功时回调该方法
	 */
	public abstract void onSuccess(Object message);

	/**
	 * 请求失败时回调该方法
	 */
	public void onFail(Object message) {
		LogUtils.e(message.toString());
	}
}
