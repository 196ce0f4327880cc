// Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry here serves.
// It hands out trackers that write each hit to the log; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	// The configuration resource id names the tracker in the log.
	public Tracker newTracker(int configResId) {
		return new Tracker("tracker-" + Integer.toHexString(configResId));
	}
}
