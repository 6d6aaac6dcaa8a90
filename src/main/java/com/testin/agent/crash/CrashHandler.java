/*
 * Catches uncaught exceptions, builds a crash report on a worker thread and either uploads it or
 * saves it locally, then passes control to a custom handler or to the handler that was installed
 * before. An upload can also carry one previously stored payload in the same request. The volatile
 * reported flag is shared between threads: reportAndWait spins until submitReport or ReportThread
 * sets it. Errors raised while reporting are sent as a separate "sdkcatch" upload through
 * reportException.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.ReportData;
import com.testin.agent.data.ReportStore;
import com.testin.agent.model.ReportPayload;
import com.testin.agent.util.AgentSettings;
import com.testin.agent.util.NetUtils;
import com.testin.agent.util.ReportUtils;
import com.testin.agent.util.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	/**
	 * Volatile so the crashing thread polling in reportAndWait sees the write made by the worker
	 * thread.
	 */
	volatile boolean reported = false;
	boolean reportDisabled = false;
	private static CrashHandler crashHandler;
	private Thread.UncaughtExceptionHandler defaultHandler;
	public static TestinUncaughtExceptionHandler agentHandler;
	
	private CrashHandler(Context context){
		this.context = context;
		// Captures whichever handler was the default at construction time, so uncaughtException
		// can delegate to it later.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/**
	 * Lazy singleton: only the context from the first call is kept, and later contexts are
	 * ignored.
	 */
	public static CrashHandler getInstance(Context context) {
		if (crashHandler == null) {
			crashHandler = new CrashHandler(context);
		}
		return crashHandler;
	}
	
	void submitReport(ReportData report){
		ReportPayload payload = new ReportPayload();
		ReportStore store = new ReportStore(context);
		ReportPayload storedPayload = store.getPayload();
		// When reporting is not allowed, or there is no network and the wifi-only setting is on,
		// the report is stored locally and marked done without any request.
		if(!NetUtils.isReportAllowed(context) || (!SystemUtils.isNetworkAvailable() && AgentConfig.config.isReportOnlyWifi())){
			ReportUtils.saveLocal(context, report);
			reported = true;
			return;
		}
		// Type 10 becomes a "submit" action and 11 an "exception" action; any other type leaves
		// the payload's action and data unset.
		switch (report.getType()) {
			case 10:
				payload.setAction("submit");
				payload.setData(ReportUtils.toSubmitJson(report));
				break;
	
			case 11:
				payload.setAction("exception");
				payload.setData(ReportUtils.toExceptionJson(report));
				break;
		} 

		// The new payload comes first and the stored one second, so both go in one "submore"
		// request.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(payload.toJson());
		if (storedPayload != null) {
			jsonArray.put(storedPayload.toJson());
		}

		try {
			SystemUtils.setTimestamp(null);
			int timeout = AgentSettings.getTimeout(context);
			String result = ReportSender.send(NetUtils.buildUrl("/cpi/crash"), jsonArray.toString(), "submore", timeout);
			if (TextUtils.isEmpty(result)) {
				ReportUtils.saveLocal(context, report);
				return;
			}
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("en");
			// An "en" of 0 means success, so the stored payload is removed; any other code saves
			// this report locally and keeps the stored payload.
			switch (code) {
				case 0:
					if (storedPayload != null) {
						store.remove(-1);
					}
					break;
				default:
					ReportUtils.saveLocal(context, report);
					if (storedPayload != null) {
						store.keep(-1);
					}
					break;
			}
		} catch (Exception e) {
			ReportUtils.saveLocal(context, report);
			reportException(e);
		} finally {
			reported = true;
		}
	}

	/**
	 * Uploads the stack trace of an internal failure with a fixed 30000 timeout; every exception
	 * is swallowed, so callers never see a throw.
	 */
	public static void reportException(Exception e){
		try{
			if (!SystemUtils.isNetworkAvailable() && AgentConfig.config.isReportOnlyWifi()) {
				return;
			}
			JSONObject data = new JSONObject();
			data.put("et", SystemUtils.getStackTrace(e));
			String content = data.toString();
			if (!NetUtils.isReportAllowed(AgentConfig.context)) {
				return;
			}
			ReportSender.send(NetUtils.buildUrl("/cpi/crash"), content, "sdkcatch", 30000);
		}catch(Exception e1){
		}
	}

	/**
	 * Blocks the calling thread, polling every 1 ms, until the worker sets reported; a null
	 * context sends an internal error and returns without waiting.
	 */
	public void reportAndWait(int type, String message, String detail){
		 if(context == null){
			 reportException(new Exception("mContext is null"));
			 return;
		 }
		 SystemUtils.setTimestamp(null);
		 new ReportThread(this, type, message, detail).start();
		 while (!reported) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				reportException(e);
			}
		}
	}
	
	/**
	 * Fire-and-forget variant that does not wait for reported; it is skipped when reportDisabled
	 * is set.
	 */
	public void reportAsync(int type, String message, String detail){
		 if(context == null || reportDisabled){
			 return;
		 }
		 SystemUtils.setTimestamp(null);
		 new AsyncReportThread(this, type, message, detail).start();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// A crash arriving after a report has already been made kills the process at once instead
		// of reporting again.
		if(reported){
			Process.killProcess(Process.myPid());
		}else{
			reportAndWait(0, SystemUtils.getStackTrace(exception), "");
		}
		// 交给自定义处理器，否则交给原默认处理器
		if (agentHandler != null) {
			// Waits 2000 ms before the custom handler runs; defaultHandler is used only when no
			// agentHandler is set.
			try {
				Thread.sleep(2000);
			} catch (Exception e1) {
				reportException(e1);
			}
			agentHandler.testinUncaughtException();
		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, exception);
		}
	}
}
