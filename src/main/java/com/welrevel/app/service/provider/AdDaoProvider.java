/*
 * Hands out the AdDao, which is always the single shared AdDaoImpl together with its database
 * handle.
 */
package com.welrevel.app.service.provider;

import com.welrevel.app.service.AdDao;
import com.welrevel.app.service.impl.AdDaoImpl;

/**
 * AdDao提供者
 *
 */
public class AdDaoProvider {

	/**
	 * AdDao impl对象
	 * 
	 * @return AdDao
	 */
	public static AdDao getAdDao() {
		return AdDaoImpl.getInstance();
	}
}
