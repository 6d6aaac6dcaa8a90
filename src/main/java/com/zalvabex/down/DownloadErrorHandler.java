/*
 * Static helpers for download failures. handleError rewrites the task's error code from a
 * DownloadException message, and retryDownload decides whether to start another attempt on the
 * controller.
 */
package com.zalvabex.down;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.net.AppLogger;

public class DownloadErrorHandler{
	

	
	public static void logError(Throwable e){
		AppLogger.logError(e);
	}

	public static void handleError(Throwable e, DownloadController controller) {

		// Only DownloadException messages are inspected, in lower case, and the first matching
		// phrase sets the code; other exceptions are only logged.
		if(e instanceof DownloadException){
			DownBean task = controller.getTask();
			if(task!=null){
				if(e.getMessage().toLowerCase().contains("device or resource busy")){
					task.setErrorType(206);
					logMessage("下载错误类型修正为： "+task.getErrorType());
				}else if(e.getMessage().toLowerCase().contains("database")){
					task.setErrorType(2014);
					logMessage("下载错误类型修正为： "+task.getErrorType());
				}else if(e.getMessage().toLowerCase().contains("sockettimeoutexception")){
					task.setErrorType(2015);
					logMessage("下载错误类型修正为： "+task.getErrorType());
				}
			}
		}
		
		logError(e);
		
	}


	/**
	 * Increments the stored count and retries while it stays at most 5 and the controller is not
	 * paused. Attempts run from 0 to 5, so a failure at count 5 gives 6 and returns false.
	 */
	public static boolean retryDownload(DownloadController controller) {

		boolean shouldRetry = false;

		int retryCount = controller.getTask().getRetryCount()+1;

		if(retryCount<=5&&!controller.isPaused()){
			controller.startAttempt(retryCount);
			shouldRetry = true;
		}


		
		return shouldRetry;			
	}
	
	private static void logMessage(String message){
		AppLogger.logMessage(message);
	}
	private static void reportError(Throwable e){
		AppLogger.logError(e);
	}

}
