/*
 * Turns a crash or caught exception into a ReportData stamped with the shared timestamp and the
 * app and device details, and writes it as JSON in two shapes: a short exception shape with only
 * the trace and time, and a submit shape that adds the other fields. saveLocal stores the submit
 * shape through ReportStore.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.testin.agent.data.ReportData;
import com.testin.agent.data.ReportStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

	/**
	 * Builds a report of the given type (10 submit, 11 exception) with the app and device it
	 * happened on. message carries the stack trace.
	 */
	public static ReportData createReport(Context context, int errType, int type, String tag, String message, String detail) {
		ReportData report = new ReportData();
		report.errType = errType;
		report.type = type;
		report.tag = tag;
		report.message = message;
		report.detail = detail;
		// Reads SystemUtils.timestamp rather than the clock, so SystemUtils.setTimestamp has to
		// run first; otherwise the time is whatever was set last, or 0 if it was never set.
		report.time = SystemUtils.timestamp;
		report.packageName = context.getPackageName();
		try {
			// If the package is not found, versionName stays null, and toSubmitJson then leaves
			// out the "ver" key.
			report.versionName = context.getPackageManager().getPackageInfo(report.packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		report.model = Build.MODEL;
		report.osVersion = Build.VERSION.RELEASE;
		return report;
	}

	/** Keeps the report locally; it goes with the next report that is sent. */
	public static void saveLocal(Context context, ReportData report) {
		new ReportStore(context).save(toSubmitJson(report));
	}

	public static JSONObject toSubmitJson(ReportData report) {
		// Starts from the exception shape, so a submit report also carries "et" and "time".
		JSONObject json = toExceptionJson(report);
		try {
			json.put("errType", report.errType);
			json.put("tag", report.tag);
			json.put("detail", report.detail);
			json.put("pkg", report.packageName);
			json.put("ver", report.versionName);
			json.put("model", report.model);
			json.put("os", report.osVersion);
		} catch (JSONException e) {
		}
		return json;
	}

	public static JSONObject toExceptionJson(ReportData report) {
		JSONObject json = new JSONObject();
		try {
			json.put("et", report.message);
			json.put("time", report.time);
		} catch (JSONException e) {
		}
		return json;
	}
}
