/*
 * Runs one download per numbered slot. start stores the request, and startAttempt launches a fresh
 * DownloadWorker thread. The worker records the task and connects, then hands the transfer to
 * MultiThreadDownloader on a cached thread pool. Afterwards it verifies the file by MD5 and
 * reports each stage to the ListenerDispatcher. The paused and running flags are shared between
 * the caller and the worker threads: pause sets paused and cancels the current transfer, and the
 * worker checks the flag after each blocking step. setListener must precede start, because the
 * worker calls the listener without a null check.
 */
package com.zalvabex.down;

import android.content.Context;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.DownloadRequest;
import com.zalvabex.down.listener.ListenerDispatcher;
import com.zalvabex.down.net.AppLogger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadController {

	private int index;
	private Context context;
	private DownloadRequest task=null;
	/**
	 * One pool serves every attempt of this controller, for both the segment downloads and the
	 * background server MD5 fetch.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private DownloadWorker worker = null;
	private ListenerDispatcher listener=null;
	private Downloader downloader = null;
	private boolean paused = false;
	private boolean running = false;//下载状态

	
	public DownloadController(int index,Context ctx) {
		super();
		this.index = index;
		this.context = ctx;
		downloader = new Downloader(context);
	}
	
	public int getIndex() {
		return index;
	}
	public Context getContext() {
		return context;
	}
	public DownBean getTask() {
		return task==null?null:task.getBean();
	}

	public void setListener(ListenerDispatcher dispatcher) {
		this.listener = dispatcher;
	}


	public boolean isRunning(){
		return running;
	}

	public void start(DownloadRequest task) {
		this.task = task;
		startAttempt(0);
	}
	
	public void pause(){
		logMessage(getIndex()+" 号下载器,开始暂停");
		this.paused = true;
		if(worker!=null){
			this.worker.pause();
		}	
		
	}
	
	/**
	 * Each attempt replaces worker with a new one on a new thread. retryCount is stored on the
	 * bean so the next failure can read and increment it.
	 */
	public void startAttempt(int retryCount){
		
		init();
		
		task.getBean().setRetryCount(retryCount);

		this.worker = new DownloadWorker(this.task.getBean());
		new Thread(worker).start();
		logMessage(getIndex()+" 号下载器,开始下载");
	}

	private void init(){

		logMessage(getIndex()+" 号下载器，初始化");
		this.paused = false;
		this.running = true;
	}
	public boolean isPaused() {
		return paused;
	}
 	protected class DownloadWorker implements Runnable{
		private DownBean task = null;
		private  final int resultOk = 1;
 		private  final int resultCancelled = 2;
 		private  final int resultError = 3;
 		private  final int resultNone = -1;
 		private MultiThreadDownloader allocation=null;
 	    private Md5Checker verifier = null;

		public DownloadWorker(DownBean task){
			this.task = task;
			verifier = new Md5Checker(task);
		}

		@Override
		public void run() {

			if(!downloader.addRecord(task.getId(),task.getSourceUrl())){
				listener.onTaskCreated(DownloadController.this);
			}

			handleResult();
		}

		/**
		 * Maps the outcome of performDownload to listener events and to the running flag; running
		 * stays true only when a retry has been launched.
		 */
		private void handleResult(){
			
			try{
				listener.onTaskStarted(DownloadController.this);	
				switch (performDownload()) {
					case resultOk:
						listener.onDownloadFinished(DownloadController.this);
						// Verification follows onDownloadFinished and uses whatever server MD5 the
						// background fetch has stored by this moment.
						boolean verified = verifier.verifyFile(context,task, task.getFile());
						if(verified){
							listener.onVerifySucceeded(DownloadController.this);
						}else {
							listener.onVerifyFailed(DownloadController.this);
						}
						running = false;
						break;
					case resultCancelled:
						listener.onTaskStopped(DownloadController.this, DownloadController.this.task);				
						logMessage(getIndex()+" 下载器已经取消 ： "+DownloadController.this.task.getBean().getId()+" 任务 ，该认为结束时为：正常");
						running = false;
						break;
					case resultError:
						logMessage("下载错误类型： "+task.getErrorType());
						listener.onTaskFailed(DownloadController.this, task.getRetryCount(), task.getErrorType());
						// A failure seen after a pause is also reported as a stop, and no retry is
						// attempted.
						if(isPaused()){
							listener.onTaskStopped(DownloadController.this, DownloadController.this.task);				
							logMessage(getIndex()+" 下载器已经取消 ： "+DownloadController.this.task.getBean().getId()+" 任务， 该任务结束时为： 异常恢复时");
							running = false;
						}else{
							// retryDownload starts the next attempt itself; running is cleared
							// only when no retry was started.
							if(!DownloadErrorHandler.retryDownload(DownloadController.this))
								running = false;
						}
						break;
					default:
						break;
				}
			}catch(Exception e){
				running = false;
				logMessage("down() 下载异常！ ");
				logError(e);
				task.setErrorType(0);
				listener.onTaskFailed(DownloadController.this, task.getRetryCount(), task.getErrorType());
				return;
			}	
		}
		
 		/**
 		 * Any exception along the way becomes resultError.
 		 */
 		private int performDownload(){
			
			int result;
			try{

				ConnectionRequest request=new ConnectionRequest(DownloadController.this, task);

				request.setListener(listener);

				request.setUrl(task.getDownloadUrl());
				final HttpURLConnection conn = request.connect();

				// A pause that happens during connect is caught here, before any file is prepared.
				if(isPaused()){
					return resultCancelled;
				}
				URL url=conn.getURL();
				long total=readContentLength(conn);//获得 文件长度
				// conn.getURL() gives the address the connection ended at, so newUrl and realUrl
				// both store the final URL after any redirects.
				String newUrl = url.toString();
				String fileName=url.getPath();


				task.setFileSize(total);

				task.setNewUrl(newUrl);

				task.setRealUrl(newUrl);

				logMessage(task.getId()+"  得到的长地址路径："+fileName);
				logMessage(task.getId()+"  得到的长地址: "+newUrl);
				logMessage(task.getId()+"  得到的数据大小："+total);


				File destination=downloader.prepareFile(task);
				task.setFile(destination);

				// A status of 1 means the stored file is already complete, so the transfer is
				// skipped and the file goes straight to verification.
				int taskStatus = downloader.checkFinished(DownloadController.this.task);
				if(taskStatus==1){
					result = resultOk;
				}else{
					request.bindTask(task);
					// Starts the server MD5 lookup in the background so it runs alongside the
					// transfer; the returned value is not used here.
					verifier.getServerMd5(executor);
					
					DownloadStats stats=new DownloadStats();
					this.allocation=new MultiThreadDownloader(context,request,downloader,stats,DownloadController.this,task);
					allocation.setListener(listener);
					allocation.startDownload(executor);
					
					// Once startDownload returns, a pause is reported as cancelled. Otherwise
					// completion is checked again, and any status other than 1 counts as an error.
					if(isPaused()){
						result = resultCancelled;
					}else{

						taskStatus=downloader.checkFinished(DownloadController.this.task);
						if(taskStatus==1){
							result = resultOk;
						}else{
							result = resultError;
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				logError(e);
				result = resultError;
			}
			return result;
		}
		
 		/**
 		 * getContentLength reports -1 when the length is unknown. In that case the header is
 		 * parsed directly, and the result stays 0 if the header is missing or not a number.
 		 */
 		private long readContentLength(HttpURLConnection conn){
			
			int end = conn.getContentLength();
			if (end <0) {
				end = 0;
				try
				{
					end = (int)Long.parseLong(conn.getHeaderField("Content-Length"));
				}catch (Exception exception) {
				}
			}
			
			return end;
		}
 		

 		


 		/**
 		 * Sets the outer paused flag and cancels the segment downloads if they have begun; a pause
 		 * before that point is caught by the isPaused checks in performDownload.
 		 */
 		public void pause() {

			logMessage(getIndex()+" 号下载器,WorkThread 开始暂停");
 			paused = true;
 			if(allocation!=null){
 				allocation.cancel();
				logMessage(getIndex()+" 号下载器,ThreadAllocation 开始暂停");
 			}
 		}
		

		
	}
 

	private void logMessage(String message){
		AppLogger.logMessage(message);
	}

	private void logError(Throwable e){
		AppLogger.logError(e);
	}
}
