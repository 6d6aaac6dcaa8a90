/*
 * Handles the result of an xUtils file download started from the splash screen. On success it
 * installs the APK, and on failure it shows a toast naming the app from the market entry.
 */
package com.welrevel.app.ui;

import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.util.ApkInstallUtil;
import com.welrevel.app.vo.MarketModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {

	final SplashActivity activity;
	final String savePath;
	final MarketModel market;

	ApkDownloadCallback(SplashActivity activity, String savePath,
			MarketModel market) {
		this.activity = activity;
		this.savePath = savePath;
		this.market = market;
	}

	@Override
	public void onSuccess(ResponseInfo<File> info) {
		// Installs from savePath, not from the File in the response, so savePath must be the same
		// target the download wrote to.
		ApkInstallUtil.install(activity, savePath);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.showToast(activity, "下载" + market.getAppName() + "失败");
	}

}
