/*
 * Process-wide holder of the download ServiceConnection and the bound DownService. Only
 * getInstance is synchronized; the setters and getters are not. service stays null until
 * setService is called.
 */
package com.welrevel.app.util;

import android.content.ServiceConnection;

import com.zalvabex.down.service.DownService;

/**
 * 保存下载服务的连接（绑定和解绑用同一个）和绑定到的服务
 */
public class DownServiceManager {

	private static DownServiceManager instance;
	private ServiceConnection connection;
	private DownService service;

	public static synchronized DownServiceManager getInstance() {
		if (instance == null) {
			instance = new DownServiceManager();
		}
		return instance;
	}

	public void setConnectionListener(ServiceConnection connection) {
		this.connection = connection;
	}

	public ServiceConnection getConnection() {
		return connection;
	}

	public void setService(DownService service) {
		this.service = service;
	}

	public DownService getService() {
		return service;
	}
}
