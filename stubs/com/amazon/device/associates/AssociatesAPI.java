// Stand-in for the Amazon Associates SDK (com.amazon.device.associates), which no registry serves.
// It does the real work: its LinkService opens the store's pages in a browser.
package com.amazon.device.associates;

import android.content.Context;

public class AssociatesAPI {

	public static class Config {
		final String applicationKey;
		final Context context;

		public Config(String applicationKey, Context context) {
			this.applicationKey = applicationKey;
			this.context = context;
		}
	}

	private static LinkService linkService;

	public static void initialize(Config config) {
		linkService = new LinkService(config.context, config.applicationKey);
	}

	public static LinkService getLinkService() throws NotInitializedException {
		if (linkService == null) {
			throw new NotInitializedException();
		}
		return linkService;
	}
}
