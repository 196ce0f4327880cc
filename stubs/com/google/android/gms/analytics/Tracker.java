// Stand-in for Google Analytics' Tracker: it writes each hit to the log and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final String name;
	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String name) {
		this.name = name;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		fields.put("&ate", enabled ? "1" : "0");
	}

	public void setScreenName(String screenName) {
		fields.put("&cd", screenName);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		Log.i("GAv4", name + " hit " + all);
	}
}
