package com.welrevel.app.service.provider;

import com.welrevel.app.service.RequestApi;
import com.welrevel.app.service.impl.RequestApiImpl;

/**
 * RequestApi提供者
 *
 */
public class RequestApiProvider {

	/**
	 * RequestApi impl对象
	 * 
	 * @return RequestApi
	 */
	public static RequestApi getRequestApi() {
		// Returns the shared instance, created on the first call.
		return RequestApiImpl.getInstance();
	}
}
