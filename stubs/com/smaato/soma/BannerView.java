// Stand-in for the Smaato SDK's BannerView (com.smaato.soma), which no registry serves. Only dead
// code calls it; it keeps its settings and loads no banner.
package com.smaato.soma;

import android.content.Context;
import android.view.View;

import com.smaato.soma.internal.requests.settings.UserSettings;

public class BannerView extends View {

	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void asyncLoadNewBanner() {
	}
}
