/*
 * Builds each statistics event as a sorted map holding the event name, a success flag and the
 * current uid, then adds the event's own fields. It posts the map to the event service with no
 * callback, so replies and failures are dropped.
 */
package com.dcproxy.framework.plugin;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.httpcontroller.PartnerController;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/** Posts the statistics events (pay, register, resume) to the backend's event service. */
public class DcStatisticsPlugin {
	private static DcStatisticsPlugin instance;

	public static synchronized DcStatisticsPlugin getInstance() {
		if (instance == null) {
			instance = new DcStatisticsPlugin();
		}
		return instance;
	}

	public void payEvent(JSONObject order, boolean success) {
		SortedMap<String, String> params = event("pay", success);
		// Every order key is copied as a string after the base fields, so an order key named
		// event, success or uid replaces the base value.
		Iterator<String> keys = order.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, order.optString(key));
		}
		PartnerController.post("event", params, null);
	}

	public void registerEvent(String registerType, boolean success) {
		SortedMap<String, String> params = event("register", success);
		params.put("register_type", registerType);
		PartnerController.post("event", params, null);
	}

	public void eventOnResume(Activity activity) {
		SortedMap<String, String> params = event("resume", true);
		params.put("activity", activity.getClass().getName());
		PartnerController.post("event", params, null);
	}

	private SortedMap<String, String> event(String name, boolean success) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("event", name);
		// The flag goes out as "1" or "0"; uid is whatever PrileLorConfig holds when the event is
		// built.
		params.put("success", success ? "1" : "0");
		params.put("uid", PrileLorConfig.sUid);
		return params;
	}
}
