/*
 * Sets the web screen's progress bar maximum and value from byte counts, each divided by 100.
 */
package com.welrevel.app.ui;

class UpdateProgressRunnable implements Runnable {

	final WebDownloadListener owner;
	final long total;
	final long downloaded;


	UpdateProgressRunnable(WebDownloadListener downloadListener,
			long totalSize, long downloadedSize) {
		owner = downloadListener;
		total = totalSize;
		downloaded = downloadedSize;
	}

	@Override
	public void run() {
		// Example: a total of 5,000,000 with 1,250,000 downloaded gives a max of 50,000 and
		// progress of 12,500, so the bar is a quarter full.
		owner.activity.progressBar.setMax((int) total / 100);
		owner.activity.progressBar.setProgress((int) downloaded / 100);
	}

}
