/*
 * Makes the web screen's progress bar visible when a download starts. The check is against the tag
 * of the started task, and this runnable never hides the bar.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.zalvabex.down.DownloadController;

class ShowProgressRunnable implements Runnable {

	final WebDownloadListener owner;
	final DownloadController task;


	ShowProgressRunnable(WebDownloadListener owner,
			DownloadController task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		// 只有当前点击的应用才显示下载进度
		if (owner.activity.webView.getUrl().contains(
				(String) task.getTask().getTag())) {
			owner.activity.progressBar.setVisibility(View.VISIBLE);
		}

	}

}
