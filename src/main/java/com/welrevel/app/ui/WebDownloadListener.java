/*
 * Connects download events to WebActivity. A started task may show the progress bar, speed updates
 * move it, a verified file is installed, and a file that fails verification is deleted. View
 * changes are posted through runOnUiThread so that they run on the UI thread, whatever thread
 * reports the event. The remaining events are empty or only print a line.
 */
package com.welrevel.app.ui;

import com.zalvabex.down.DownloadController;
import com.zalvabex.down.bean.DownloadRequest;
import com.zalvabex.down.listener.DownloadListener;
import com.welrevel.app.util.PackageHelper;

class WebDownloadListener implements DownloadListener {
	
	final WebActivity activity;
	
	WebDownloadListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskCreated(DownloadController task) {

	}

	@Override
	public void onTaskStarted(DownloadController task) {
		activity.runOnUiThread(new ShowProgressRunnable(this, task));
	}

	@Override
	public void onSpeedUpdate(DownloadController task, long speed, long local, long total) {
		// Passes total before local, which matches the runnable's (total, downloaded) parameter
		// order. The speed value is unused.
		activity.runOnUiThread(new UpdateProgressRunnable(this, total, local));
	}

	@Override
	public void onTaskStopped(DownloadController task, DownloadRequest e) {

	}

	@Override
	public void onDownloadFinished(DownloadController task) {

	}

	// DownloadController 在下载完成且 MD5 校验通过后调用它，校验失败调用 onVerifyFailed
	@Override
	public void onVerifySucceeded(DownloadController task) {
		// Posts a runnable to the UI thread first, then installs from the task's file path.
		activity.runOnUiThread(new HideProgressRunnable(this));
		// 处理安装包
		PackageHelper.installApk(activity, task.getTask().getFilePath());
	}

	@Override
	public void onVerifyFailed(DownloadController task) {
		// Removes the file at the task's path, and nothing is shown to the user.
		PackageHelper.deleteApk(task.getTask().getFilePath());
	}

	@Override
	public void onTaskFailed(DownloadController downloadController, int retryCount, int errorType) {
		System.out.println("onDownError+++++++++++++++");
	}

	@Override
	public void onTaskCompleted(DownloadController downloadController) {
		System.out.println("onRequestHijacked+++++++++++++++");
	}

	@Override
	public void onTaskReset(DownloadController downloadController) {
		System.out.println("onHijackedIsGood+++++++++++++++");
	}

	@Override
	public void onStateChanged(DownloadController downloadController, boolean b) {
		System.out.println("onMuMaYiDomainNameCorrection+++++++++++++++");
	}

	@Override
	public void onRequestQueued(DownloadRequest error) {

	}

}
