package com.testin.agent.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.model.ReportPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports kept locally until they can be sent, oldest first.
 */
public class ReportStore {
	private static final String KEY_REPORTS = "reports";
	private final SharedPreferences prefs;

	public ReportStore(Context context) {
		prefs = context.getSharedPreferences("testin_reports", Context.MODE_PRIVATE);
	}

	public synchronized void save(JSONObject report) {
		JSONArray reports = read();
		reports.put(report);
		write(reports);
	}

	/**
	 * All kept reports as one "submit" payload, or null when none is kept.
	 */
	public ReportPayload getPayload() {
		JSONArray reports = read();
		if (reports.length() == 0) {
			return null;
		}
		ReportPayload payload = new ReportPayload();
		payload.setAction("submit");
		payload.setData(reports);
		return payload;
	}

	/** Removes the count oldest reports; -1 removes all. */
	public synchronized void remove(int count) {
		JSONArray reports = read();
		JSONArray rest = new JSONArray();
		for (int i = count < 0 ? reports.length() : count; i < reports.length(); i++) {
			rest.put(reports.opt(i));
		}
		write(rest);
	}

	/** Keeps only the count newest reports; -1 keeps all. */
	public synchronized void keep(int count) {
		JSONArray reports = read();
		if (count < 0 || reports.length() <= count) {
			return;
		}
		remove(reports.length() - count);
	}

	private JSONArray read() {
		try {
			return new JSONArray(prefs.getString(KEY_REPORTS, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void write(JSONArray reports) {
		prefs.edit().putString(KEY_REPORTS, reports.toString()).commit();
	}
}
