package talnefen.knittingbuddy;

import android.content.SharedPreferences;

import com.dorvolix.advertising.AdvertisingActivity;

/**
 * Base for ad-showing screens. It sets the pro and skip flags from shared preferences, then passes
 * them to the inherited banner and interstitial calls.
 */
public class LocalAdvertisingActivity extends AdvertisingActivity {

	public static final String PREFS_NAME = "MyPrefsFile";

	boolean			proUser;
	boolean			skipFacebookBannerRequest		= false;
	boolean			skipFacebookInterstitialRequest	= false;
	boolean			skipAmazonBannerRequest		= false;

	/**
	 * @Description: Determine if user is a pro user.
	 */
	public void determineIfProUser() {

		// Mode 0 is private mode. Every screen opens the same "MyPrefsFile", so the keys read and
		// written here are shared app-wide.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		// default
		proUser = false;

		// app specific logic
		if (getPackageName().equals("talneFen.babyTimer")) { // BabyTimer
			proUser = settings.getBoolean("userHasPaidForNightlightAndNoAds", false);
		} else if (getPackageName().equals("talnefen.christtheredeemerflashlight")) { // Flashlight
			proUser = false;
		} else if (getPackageName().equals("talnefen.knittingbuddy")) { // Knitting Buddy
			proUser = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
		}

	} // end of method determineIfProUser

	/**
	 * @Description: Determine if we should skip ad banner requests or not.
	 */
	public void checkSkipRequestsBanner() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// facebook
		long timeOfLastFacebookBannerRequest = settings.getLong("timeOfLastFacebookBannerRequest", System.currentTimeMillis() - 60000);
		// A banner request goes ahead only if the last one was over 16 s ago. With no stored time
		// the default is 60 s back, so the first call always requests. Example: last at 100000 ms,
		// now 110000, so 116000 is not below 110000 and the request is skipped.
		if ((timeOfLastFacebookBannerRequest + 16000) < System.currentTimeMillis()) {
			skipFacebookBannerRequest = false;
		} else {
			skipFacebookBannerRequest = true;
		}

		// if we are launching a facebook request, record the time
		if (skipFacebookBannerRequest == false) {
			// The time is stored only when a request goes ahead, so skipped calls never extend the
			// wait.
			editor.putLong("timeOfLastFacebookBannerRequest", System.currentTimeMillis());
		}

		// amazon
		long timeOfLastAmazonBannerRequest = settings.getLong("timeOfLastAmazonBannerRequest", System.currentTimeMillis() - 60000);
		// Same rule, with a 30 s gap.
		if ((timeOfLastAmazonBannerRequest + 30000) < System.currentTimeMillis()) {
			skipAmazonBannerRequest = false;
		} else {
			skipAmazonBannerRequest = true;
		}

		// if we are launching a amazon request, record the time
		if (skipAmazonBannerRequest == false) {
			editor.putLong("timeOfLastAmazonBannerRequest", System.currentTimeMillis());
		}

		// save
		editor.commit();

	} // end of method checkSkipRequestsBanner

	/**
	 * @Description: Determine if we should skip ad interstitial requests or not.
	 */
	public void checkSkipRequestsInterstitial() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// facebook
		long timeOfLastFacebookInterstitialRequest = settings.getLong("timeOfLastFacebookInterstitialRequest", System.currentTimeMillis() - 60000);
		// Same rule, with a 20 s gap for interstitials.
		if ((timeOfLastFacebookInterstitialRequest + 20000) < System.currentTimeMillis()) {
			skipFacebookInterstitialRequest = false;
		} else {
			skipFacebookInterstitialRequest = true;
		}

		// if we are launching a facebook request, record the time
		if (skipFacebookInterstitialRequest == false) {
			editor.putLong("timeOfLastFacebookInterstitialRequest", System.currentTimeMillis());
		}

		// save
		editor.commit();

	} // end of method checkSkipRequestsInterstitial

	public void displayLocalBannerAd() {
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		// Order matters: both flags must be set before they are passed on below.
		determineIfProUser();
		checkSkipRequestsBanner();
		
		// Missing preferences are passed as "" and -1. Latitude and longitude are also -1 when no
		// location was found.
		this.displayBannerAd(getPackageName(), proUser, getString(R.string.smaato_mode_test_or_prod), R.id.adPlaceholder,
				settings.getString("gender", ""), settings.getInt("age", -1),
				settings.getFloat("usersLatitude", -1), settings.getFloat("usersLongitude", -1),
				false,
				skipFacebookBannerRequest,
				skipAmazonBannerRequest);
		
	} // end of method displayLocalBannerAd

	
	public void requestLocalInterstitialAd() {
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		checkSkipRequestsInterstitial();
		
		this.requestInterstitialAd(getPackageName(),
				settings.getString("gender", ""), settings.getInt("age", -1),
				false,
				skipFacebookInterstitialRequest);
		
	} // end of method requestLocalInterstitialAd
	
} // end of class LocalAdvertisingActivity
