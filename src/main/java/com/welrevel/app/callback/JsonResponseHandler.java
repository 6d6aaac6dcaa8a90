/*
 * Unwraps the server's JSON envelope: status "1" sends the message string to onSuccess(String),
 * any other status sends it to onFail, and unparsable or incomplete replies send a network-failure
 * text to onFail.
 */
package com.welrevel.app.callback;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends BaseResponseHandler {

	/**
	 * 请求成功时回调该方法
	 */
	public abstract void onSuccess(String message);

	@Override
	public void onSuccess(Object o) {
		try {
			LogUtils.i("服务器返回数据:" + o.toString());
			JSONObject jsonObj = new JSONObject(o.toString());
			if ("1".equals(jsonObj.getString("status"))) {
				// The argument is a String, so this calls the abstract overload rather than
				// calling this method again.
				onSuccess(jsonObj.getString("message"));
			} else {
				onFail(jsonObj.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFail("网络连接失败，请检查网络后重试！");
		}

	}

	@Override
	public void onFail(Object message) {
		super.onFail(message);
	}
}
