// Stand-in for Google Analytics' Logger: it keeps the log level that the app sets.
package com.google.android.gms.analytics;

public class Logger {

	public static class LogLevel {
		public static final int ERROR = 3;
	}

	int logLevel;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
