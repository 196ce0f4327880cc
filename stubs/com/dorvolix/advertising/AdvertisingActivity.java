// Stand-in for the ad library's AdvertisingActivity (com.dorvolix.advertising), which no registry
// serves. It shows no ad: the banner is not filled and no interstitial is ever ready.
package com.dorvolix.advertising;

import android.app.Activity;
import android.util.Log;

public class AdvertisingActivity extends Activity {

	public void displayBannerAd(String packageName, boolean proUser, String smaatoMode, int adPlaceholderId,
			String gender, int age, float latitude, float longitude, boolean testMode,
			boolean skipFacebookBannerRequest, boolean skipAmazonBannerRequest) {
		Log.i("AdvertisingActivity", "banner for " + packageName + ", pro user " + proUser + ": no ad shown");
	}

	public void requestInterstitialAd(String packageName, String gender, int age, boolean testMode,
			boolean skipFacebookInterstitialRequest) {
		Log.i("AdvertisingActivity", "interstitial for " + packageName + ": none loaded");
	}

	public boolean displayInterstitialAd() {
		return false;
	}
}
