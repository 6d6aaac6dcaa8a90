package com.welrevel.app.callback;

/**
 * 用于接受接口返回数据
 */
public interface ResultCallback<T> {
	/**
	 * 请求开始时回调该方法
	 */
	public void onStart();

	/**
	 * 请求加载过程中回调该方法
	 */
	public void onLoading(long total, long current, boolean isUploading);

	/**
	 * 请求成功时回调该方法
	 */
	public void onSuccess(T result);

	/**
	 * 请求失败时回调该方法
	 */
	public void onFailure(Object message);
}
