/*
 * Android bound service that owns one DownloadScheduler and one ListenerDispatcher for its
 * lifetime. onCreate sets the dispatcher as the scheduler's callback and starts the scheduler, and
 * onDestroy quits it. Clients bind, get the instance through DownBinder, register listeners and
 * submit download requests.
 */
package com.zalvabex.down.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zalvabex.down.DownloadController;
import com.zalvabex.down.DownloadScheduler;
import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.DownloadRequest;
import com.zalvabex.down.listener.DownloadListener;
import com.zalvabex.down.listener.ExtendedListener;
import com.zalvabex.down.listener.ListenerDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DownService extends Service {
	
	private DownloadScheduler scheduler = null;
	private ListenerDispatcher dispatcher = null;
	
	/**
	 * Hands bound clients a direct reference to the service object so they can call its methods.
	 */
	public class DownBinder extends Binder {
		public DownService getService() {
			return DownService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is created on each bind, but every one returns the same service.
		return new DownBinder();
	}

	@Override
	public void onCreate() {
		// The dispatcher is set as the scheduler's callback before start(), so the running
		// scheduler reports through it.
		this.scheduler = new DownloadScheduler(this);
		this.dispatcher = new ListenerDispatcher();
		this.scheduler.setCallback(dispatcher);
		this.scheduler.start();
		
		super.onCreate();
	}

	/**
	 * Returns the scheduler's lookup result for this name; the value's meaning comes from
	 * findIndexByName.
	 */
	public int getStatus(String name) {
		return scheduler.findIndexByName(name);
	}
	
	public DownloadController[] getTasks() {
		return scheduler.getDownloaders();
	}
	
	public int getActiveCount() {
		return scheduler.countBusy();
	}
	
	public ConcurrentLinkedQueue<DownloadRequest> getQueue() {
		return scheduler.getWaitingQueue();
	}
	
	/**
	 * Counts as running whenever the scheduler is not idle.
	 */
	public boolean isRunning() {
		return !scheduler.isIdle();
	}
	
	/**
	 * Requests are queued as DownloadRequest objects carrying a code: 1 to start, 3 to resume and 2
	 * to cancel. Start and resume are also reported through onRequestQueued; cancel is not.
	 */
	public void startTask(DownBean downBean) {
		DownloadRequest request = new DownloadRequest(downBean, 1);
		scheduler.addTask(request);
		dispatcher.onRequestQueued(request);
	}
	
	public void resumeTask(DownBean downBean) {
		DownloadRequest request = new DownloadRequest(downBean, 3);
		scheduler.addTask(request);
		dispatcher.onRequestQueued(request);
	}
	
	public void cancelTask(DownBean downBean) {
		DownloadRequest request = new DownloadRequest(downBean, 2);
		scheduler.addTask(request);
	}
	
	public void pauseAll() {
		scheduler.stopAll();
	}
	
	/**
	 * Both setters use the dispatcher built in onCreate, so calling them before onCreate throws a
	 * NullPointerException.
	 */
	public void setPrimaryListener(DownloadListener primaryListener) {
		this.dispatcher.setPrimaryListener(primaryListener);
	}

	public void setSecondaryListener(ExtendedListener secondaryListener) {
		this.dispatcher.setSecondaryListener(secondaryListener);
	}

	@Override
	public void onDestroy() {
		// Stops the scheduler before the service is torn down.
		scheduler.quit();
		super.onDestroy();
	}

}
