package com.welrevel.app.service;

import com.welrevel.app.callback.BaseResponseHandler;

/**
 * http请求
 *
 */
public interface RequestApi {

	/**
	 * post请求
	 * 
	 * @param keys 参数key
	 * @param values 参数值
	 * @param url 地址
	 * @param callback
	 */
	void post(String[] keys, String[] values, String url, BaseResponseHandler callback);
	
	/**
	 * get请求
	 * 
	 * @param url 地址
	 * @param keys 参数key
	 * @param values 参数值
	 * @param callback
	 */
	void get(String url, String[] keys, String[] values, BaseResponseHandler callback);
	
	/**
	 * 获取token
	 * 
	 * @param callback
	 */
	void requestToken(BaseResponseHandler callback);
	
	/**
	 * 上传文件
	 * 
	 * @param url 上传地址
	 * @param filepath 文件路径
	 * @param callback
	 */
	void uploadFile(String url, String filepath, BaseResponseHandler callback);
	
	/**
	 * 上传多张图片
	 * 
	 * @param url 地址
	 * @param filepaths 文件路径（包括文件名）
	 * @param values 参数值
	 * @param keys 参数key
	 * @param callback
	 */
	void uploadImages(String url, String[] filepaths, String[] values, String[] keys, BaseResponseHandler callback);
}
