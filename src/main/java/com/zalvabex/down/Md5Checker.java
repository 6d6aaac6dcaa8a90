/*
 * Checks a finished download against expected MD5 values for one task. getServerMd5 returns a
 * cached server hash, or schedules fetchServerMd5 on the given executor. That fetch posts the
 * task's ids and URL to the server and caches the returned hash in serverMd5. verifyFile later
 * compares the local file's hash with the preset, server and alternate values, and falls back to
 * an APK parse when no server hash exists. serverMd5 is the state shared between the background
 * fetch and verifyFile, and verifyFile reads it whenever it runs.
 */
package com.zalvabex.down;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.net.AppLogger;
import com.zalvabex.down.net.HttpClientHelper;
import com.zalvabex.down.net.Md5Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class Md5Checker {


	DownBean task;

	public Md5Checker(DownBean task){
		this.task = task;
	}

	/**
	 * Stays null until a fetch succeeds; verifyFile treats null as "no server hash".
	 */
	private String serverMd5;

	/**
	 * Returns null both on the call that schedules a fetch and on later calls until that fetch
	 * stores a value.
	 */
	public String getServerMd5(ExecutorService executor){

		if(this.serverMd5!=null && this.serverMd5.trim().length()>0){

			return serverMd5;
		}else{
			executor.execute(new Runnable() {
				@Override
				public void run() {

					fetchServerMd5(task,task.getDownloadUrl());
				}
			});
		}

		return null;
	}

	public String fetchServerMd5(DownBean task,String url){

		// Makes up to five tries and repeats only when the request or the parsing throws. A parsed
		// reply with a status other than 1 ends the loop and returns null.
		for(int i=0;i<5;i++){
            try{
                String HTTP_URL = "http://api.appstore.example/md5.php";
                String[] keys = {"id","appid","url"};
                String[] values = {task.getId(),task.getAppId(),url};

                logMessage("请求获取服务端md5");
                for (int j = 0; j < keys.length; j++) {
                    logMessage("请求md5值："+keys[j]+" → "+values[j]);
                }
                String md5ResStr = HttpClientHelper.getInstance().post(HTTP_URL, keys, values);

                logMessage(task.getId()+": appid → "+task.getAppId()+"   获取服务端md5,结果："+md5ResStr);
				JSONObject json = new JSONObject(md5ResStr);
				int code = json.getInt("status");
				if (code == 1){
					this.serverMd5 = json.getJSONObject("data").getString("md5");
					return this.serverMd5;
				}
				// 只有请求出现异常时才重试
				break;
            }catch (Exception e){
                logError(e);
            }
        }

        return null;
    }

	public boolean verifyFile(Context context,DownBean task,File downloadFile){

		boolean result = false;

		String localFileMd5 = Md5Utils.getFileMd5(downloadFile.getAbsolutePath());

		// Both hashes are stored on the task before any check, so they are kept whatever the
		// outcome.
		task.setFileMd5(localFileMd5);
		task.setServerMd5(serverMd5);
		logMessage(task.getId()+"predictFileMd5 = "+task.getPredictFileMd5()+"\n"
						+"absoluteMd5 ="+task.getAbsoluteMd5()+"\n"
						+"serverMd5 = "+serverMd5+"\n"
						+"fileMd5 = "+localFileMd5+"\n"+" ");


		// These domain cases only set the fallback result; the comparisons below still run and can
		// return before that result is used.
		if(task.isUnknownDomain()){
			logMessage(task.getId()+"  属于未知域名下载地址，不校验md5");

			result = true;

		}else if(task.getDownloadUrl()!=null && task.isTempDomain()){
			logMessage(task.getId()+"  属于临时域名下载地址，不校验md5");
			result = true;
		}



		// Checks run in order, and the first match returns true: preset hash, server hash, empty
		// preset, then alternate hash. Hashes are compared without regard to case.
		if(localFileMd5!=null && task.getPredictFileMd5()!=null && localFileMd5.toLowerCase().equals(task.getPredictFileMd5().toLowerCase())){

			logMessage(task.getId()+"  md5 与预设的md5校验 正确" );
			return true;
		}else if(serverMd5!=null && localFileMd5!=null && localFileMd5.toLowerCase().equals(serverMd5.toLowerCase())){

			logMessage(task.getId()+"  md5 本地与服务端校验 正确" );
			return true;
		}else if(task.getPredictFileMd5()!=null && (task.getPredictFileMd5()).equals("")){

			logMessage(task.getId()+"  md5 预设值不存在，处理为 正确" );
			return true;
		}else if(task.getAbsoluteMd5() != null && localFileMd5 != null && task.getAbsoluteMd5().toLowerCase().equals(localFileMd5.toLowerCase())){
			logMessage(task.getId()+"  md5 备用地址 正确" );
			return true;
		}else if(serverMd5 == null){
			logMessage("该文件："+downloadFile.getAbsolutePath()+"\n,无法获取服务端，md5值仅做简单 apk验证");
			if(task.getExtension().equals(".apk")){
				return verifyApkArchive(context,downloadFile);
			}
			if(task.getExtension().equals(".mpk")){
				return true;
			}
		}

		return result;
	}



	/**
	 * apk文件校验
	 */
	private boolean verifyApkArchive(Context context,File file) {
		try {
			// getPackageArchiveInfo returns null when the file cannot be read as a package; that
			// case and any exception both give false.
			PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),PackageManager.GET_ACTIVITIES);
			if(pi!=null){
				return true;
			}

		}catch (Exception e){
			logError(e);
		}
		return false;
	}

	private void logMessage(String message){
		AppLogger.logMessage(message);
	}

	private void logError(Throwable e){
		AppLogger.logError(e);
	}
}
