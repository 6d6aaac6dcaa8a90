/*
 * Holds an action name and a data value and turns them into a two-key JSON object; ReportStore
 * fills it with all kept reports under the action "submit".
 */
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One element of the batch posted to /cpi/crash: {"action": ..., "data": ...}.
 */
public class ReportPayload {
	private String action;
	private Object data;

	public void setAction(String action) {
		this.action = action;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// A null action or data leaves that key out, since JSONObject.put with a null value
			// removes the mapping.
			json.put("action", action);
			json.put("data", data);
		} catch (JSONException e) {
		}
		return json;
	}
}
