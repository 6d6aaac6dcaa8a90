/*
 * Thin facade that gives a download controller one place for progress records and file handling.
 * Record, status and progress calls go to a DownloadDatabase opened in the constructor, keyed by
 * task id and URL. File preparation and completion checks go to the shared DownloadEngine
 * instance.
 */
package com.zalvabex.down;

import android.content.Context;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.DownloadRequest;
import com.zalvabex.down.data.DownloadDatabase;
import com.zalvabex.down.data.DownloadEngine;
import com.zalvabex.down.net.AppLogger;

import java.io.File;

public class Downloader {

	DownloadDatabase database = null;
	DownloadEngine engine = null;
	
	public Downloader(Context context){
		// Opened once per Downloader, so each DownloadController holds its own open database.
		database = new DownloadDatabase(context);
		database.open();
		engine = DownloadEngine.getInstance();
	}
	public File prepareFile(DownBean task)throws Exception{
		return engine.prepareFile(task);
	}

	/**
	 * Returns the engine's status code for the request; DownloadController treats 1 as complete.
	 */
	public int checkFinished(DownloadRequest task)throws Exception{
		return engine.checkFinished(task,database);
	}

	public boolean addRecord(String pkg,String url){
		return database.addRecord(pkg,url);
	}
	public boolean removeRecord(String pkg,String url){
		return database.removeRecord(pkg,url);
	}


	private void updateRecord(String pkg,String url){
		database.updateRecord(pkg,url);
	}
	private void logMessage(String message){
		AppLogger.logMessage(message);
	}

	public long[] getProgress(String pkg,String url){
		return database.getProgress(pkg,url);
	}


	public boolean setStatus(int status,String pkg,String url){
		
		return database.setStatus(status,pkg,url);
	}

	public boolean saveProgress(long position, String pkg, String url, int threadId, DownloadThread thread){
		return database.saveProgress(position,pkg,url,threadId,thread);
	}
	
}
