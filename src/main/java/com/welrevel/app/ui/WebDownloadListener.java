package com.welrevel.app.ui;

import com.zalvabex.down.DownloadController;
import com.zalvabex.down.error.DownloadError;
import com.zalvabex.down.listener.DownloadListener;
import com.welrevel.app.util.PackageHelper;

class WebDownloadListener implements DownloadListener {
	
	final WebActivity activity;
	
	WebDownloadListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadPrepare(DownloadController task) {

	}

	@Override
	public void onDownloadStart(DownloadController task) {
		activity.runOnUiThread(new ShowProgressRunnable(this, task));
	}

	@Override
	public void onProgress(DownloadController task, long speed, long local, long total) {
		activity.runOnUiThread(new UpdateProgressRunnable(this, total, local));
	}

	@Override
	public void onDownloadFailed(DownloadController task, DownloadError e) {

	}

	@Override
	public void onDownloadPause(DownloadController task) {

	}

	@Override
	public void onDownloadFinish(DownloadController task) {
		activity.runOnUiThread(new HideProgressRunnable(this));
		// 处理安装包
		PackageHelper.installApk(activity, task.getTask().getFilePath());
	}

	@Override
	public void onDownloadDelete(DownloadController task) {
		PackageHelper.deleteApk(task.getTask().getFilePath());
	}

	@Override
	public void onDownError(DownloadController downloadController, int error, int totalDownloadTimes) {
		System.out.println("onDownError+++++++++++++++");
	}

	@Override
	public void onRequestHijacked(DownloadController downloadController) {
		System.out.println("onRequestHijacked+++++++++++++++");
	}

	@Override
	public void onHijackedIsGood(DownloadController downloadController) {
		System.out.println("onHijackedIsGood+++++++++++++++");
	}

	@Override
	public void onMuMaYiDomainNameCorrection(DownloadController downloadController, boolean b) {
		System.out.println("onMuMaYiDomainNameCorrection+++++++++++++++");
	}

	@Override
	public void onError(DownloadError error) {

	}

}
