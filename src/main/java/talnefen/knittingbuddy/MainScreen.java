/*
 * Acts as the app's home screen, built on the banner-ad helpers it inherits. On creation it sends
 * a screen view, caches the device's last network location in the shared preferences file, runs
 * the first-launch steps (setup screen, help screen, a one-time upgrade dialog) and then saves
 * flags that keep those steps from repeating. Each resume requests a banner through
 * displayLocalBannerAd, which reads back the location, age and gender values kept in that same
 * file. The other public methods that take a View are handlers that start other screens, store
 * pages or outside apps, and some first send an analytics event.
 */
package talnefen.knittingbuddy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class MainScreen extends LocalAdvertisingActivity {

	/**
	 * Same file name as the parent's constant, so every screen here reads and writes one
	 * preferences store. Changing it would split the stored flags from the ad inputs.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * Time of the first launch in epoch milliseconds. It is set once in onCreate and rewritten
	 * unchanged on later launches.
	 */
	private long   userFirstLoggedIntoAppTime;

	private boolean newUserShowInstructions;

	private boolean userHasProvidedUserData;

	private boolean userHasFreeKnittingBuddyProForLife;

	Tracker tracker;
	GoogleAnalytics analytics;

	LocationManager		mLocationManager;
	Location			mLocation;
	double				mLatitude;
	double				mLongitude;
	boolean				gotLocation;

	/**
	 * Reads only the network provider's last known fix, which may be null or stale because no
	 * location updates are requested here. Values are narrowed to float because
	 * displayLocalBannerAd reads them back with getFloat. An exception before the commit leaves
	 * the previously stored coordinates in place.
	 */
	public void getTheUsersLocation() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		try {

			// get current location
			mLocationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
			mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if(mLocation != null)
			{	    	
				mLatitude = mLocation.getLatitude();
				mLongitude = mLocation.getLongitude();
			}	
			else
			{
				// -1 matches the default displayLocalBannerAd uses when the keys are missing, so
				// "no fix" and "never stored" reach the ad call the same way.
				mLatitude = -1;
				mLongitude = -1;
			}

			// store
			editor.putFloat("usersLatitude", (float)mLatitude);
			editor.putFloat("usersLongitude", (float)mLongitude);
			editor.commit();

		} catch (Exception e) {

			// do nothing

		}

	} // end of method getTheUsersLocation
	
	/**
	 * The order of steps matters. Location is stored before onResume's first banner request reads
	 * it, and the first-run flags are read before the end of this method overwrites them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_screen);

		// google analytics
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		// get the user's location
		getTheUsersLocation();

		// show user terms, get their information
		userHasProvidedUserData = settings.getBoolean("userHasProvidedUserData", false);

		// The setup screen starts on any launch where the flag is not yet stored as true. Because
		// the end of this method writes it true, that normally happens once.
		if (userHasProvidedUserData == true) {
			// do nothing!
		} else {

			Intent initialSetup = new Intent(MainScreen.this,
					InitialSetup.class);
			startActivity(initialSetup);

		} // end of else (user has not provided user data to app)

		newUserShowInstructions = settings.getBoolean("newUserShowInstructions", true);

		// Same once-only pattern for help: the default of true shows it on the first launch, and
		// the flag is stored as false below.
		if (newUserShowInstructions == true) {

			newUserShowInstructions = false;

			// launch the help activity
			Intent showHelp = new Intent(MainScreen.this, Help.class);
			startActivity(showHelp);
			overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

		} 

		SharedPreferences.Editor editor = settings.edit();

		// get the time the user first logged into the app.  This is useful later.
		userFirstLoggedIntoAppTime = settings.getLong("userFirstLoggedIntoAppTime", System.currentTimeMillis());
		editor.putLong("userFirstLoggedIntoAppTime", userFirstLoggedIntoAppTime);
		
		// Written true whatever the setup screen did, so that screen is not started again.
		editor.putBoolean("userHasProvidedUserData", true);
		editor.putBoolean("newUserShowInstructions", false);

		// debug
		System.out.println(settings.getBoolean("userHasPaidForKnittingBuddyPro", false));
		System.out.println(settings.getBoolean("userHasSeenKnittingBuddyTwoDialog", false));
		System.out.println(Locale.getDefault().getLanguage().equals("en"));

		// display an alert dialog with Knitting Buddy 2 information
		if ( settings.getBoolean("userHasPaidForKnittingBuddyPro", false) && 
				(settings.getBoolean("userHasSeenKnittingBuddyTwoDialog", false) == false) &&
				(Locale.getDefault().getLanguage().equals("en")) ) {

			// Reached only when the user has paid, has not yet been marked as having seen this
			// dialog, and the device language is English. For example, a paying user with a French
			// locale never gets here.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Download Knitting Buddy 2?");
			builder.setMessage("Knitting Buddy 2 is a brand new, completely separate application from this app. This version will " +
					"continue to function and you do not have to upgrade. However, there are some features in Knitting Buddy 2 that " +
					"you will really like. Knitting Buddy 2 syncs all of your data to the cloud so you can view it from multiple devices. " +
					"Because of the cloud storage costs, the Knitting Buddy 1 PRO subscription does NOT carry over to Knitting Buddy 2. You " +
					"can import your Knitting Buddy 1 data into Knitting Buddy 2. Would you like to check it out in the playstore? ");
			builder.setCancelable(true);
			// The positive button opens the store page in whatever app handles the view intent.
			// Both buttons then cancel the dialog.
			builder.setPositiveButton(
					"Download",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							Intent browserIntent = new Intent
									(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorvolix.knittingtracker"));
							startActivity(browserIntent);

							dialog.cancel();

						}
					});
			builder.setNegativeButton(
					"No, Thanks",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();

		} // end of if (user has paid for knitting buddy pro), but has not yet seen knitting buddy 2 dialog

		// Written true on every onCreate, whether or not the dialog was shown. A user who did not
		// meet the condition on this launch will therefore not see it on a later one.
		editor.putBoolean("userHasSeenKnittingBuddyTwoDialog", true);

		// A single synchronous commit saves all four values written above. If onCreate throws
		// before this point, none of them is saved.
		editor.commit();

	} // end of onCreate method

	/**
	 * Runs after onCreate and again each time the screen returns to the front. Coming back from
	 * any child screen therefore goes through the banner path again, where the parent's
	 * per-network time checks decide which networks are skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		displayLocalBannerAd();
		showKnittingBuddyTwoButton();

	} // end of method onResume

	/**
	 * Sends a Shop event before opening the shop page in a viewer app.
	 */
	public void shop(View view) {

		// track the click
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("Shop")
		.setAction("Shop")
		.setLabel("Shop")
		.build());

		Intent shopIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cafepress.com/knittingbuddy"));
		startActivity(shopIntent);

	} // end of method shop

	/**
	 * The navigation handlers that follow share one pattern: start the target activity, then call
	 * overridePendingTransition, which has to follow startActivity to replace the default
	 * transition.
	 */
	public void referenceAbbreviations(View view) {

		Intent startReferenceAbbreviations = new Intent(MainScreen.this,
				MainScreenReferenceAbbreviations.class);
		startActivity(startReferenceAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method referenceAbbreviations

	public void referenceCharts(View view) {

		Intent startReferenceCharts = new Intent(MainScreen.this,
				MainScreenReferenceCharts.class);
		startActivity(startReferenceCharts);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method referenceCharts

	public void myProjects(View view) {

		Intent startMyProjects = new Intent(MainScreen.this,
				MainActivity.class);
		startActivity(startMyProjects);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method myProjects

	public void showRuler(View view) {

		Intent startRuler = new Intent(MainScreen.this,
				Ruler.class);
		startActivity(startRuler);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of showRuler method

	/**
	 * Uses slide_in_up as the enter animation, unlike the other screens opened from here.
	 */
	public void showHelp(View view) {

		Intent showHelp = new Intent(MainScreen.this, Help.class);
		startActivity(showHelp);
		overridePendingTransition(R.animator.slide_in_up, R.animator.animation_hold);

	} // end of show help method

	/**
	 * Logs an event, then starts the view intent built by getOpenFacebookIntent.
	 */
	public void likeOnFacebook(View view) {

		// track the click
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("LikeOnFacebook")
		.setAction("LikeOnFacebook")
		.setLabel("LikeOnFacebook")
		.build());

		Intent facebookIntent = getOpenFacebookIntent(this);
		startActivity(facebookIntent);

	} // end of method likeOnFacebook


	/**
	 * getPackageInfo throws when the Facebook app is not installed, and the catch handles that
	 * path. Both paths return a view intent for the same web page.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		Intent intent;
		try {
			context.getPackageManager()
			.getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + "knittingbuddy"));
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + "knittingbuddy"));
		}
		return intent;
	}

	public void sockChart(View view) {

		Intent launchSockChart = new Intent(MainScreen.this, SockChart.class);
		startActivity(launchSockChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method sockChart

	public void launchCalculator(View view) {

		Intent launchCalculator = new Intent(MainScreen.this, Calculator.class);
		startActivity(launchCalculator);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method launchCalculator

	/**
	 * The store URI scheme depends on the playstore string resource, and any value other than
	 * "google" or "amazon" leaves uri null, so the tap does nothing. The queryIntentActivities
	 * check stops startActivity from being called when no installed app handles the URI, which
	 * would otherwise throw ActivityNotFoundException.
	 */
	public void launchGrannyCalculator(View view) {

		Uri uri = null;

		if (getString(R.string.playstore).equals("google"))
			uri = Uri.parse("market://details?id=com.dorvolix.grannysquareplanner");

		else if (getString(R.string.playstore).equals("amazon"))
			uri = Uri.parse("amzn://apps/android?p=com.dorvolix.grannysquareplanner");

		if (uri != null) {
			Intent storePageIntent = new Intent(Intent.ACTION_VIEW, uri);

			if (getPackageManager().queryIntentActivities(storePageIntent, 0).size() > 0) {
				startActivity(storePageIntent);
			}
		}

	} // end of method launchGrannyCalculator

	/**
	 * Same store selection and handler check as launchGrannyCalculator, for a different listing.
	 */
	public void launchSewAwesome(View view) {

		Uri uri = null;

		if (getString(R.string.playstore).equals("google"))
			uri = Uri.parse("market://details?id=com.dorvolix.sewawesome");

		else if (getString(R.string.playstore).equals("amazon"))
			uri = Uri.parse("amzn://apps/android?p=com.dorvolix.sewawesome");

		if (uri != null) {
			Intent storePageIntent = new Intent(Intent.ACTION_VIEW, uri);

			if (getPackageManager().queryIntentActivities(storePageIntent, 0).size() > 0) {
				startActivity(storePageIntent);
			}
		}

	} // end of method launchSewAwesome

	/**
	 * Tries the YouTube app scheme first. If nothing handles it, the ActivityNotFoundException
	 * leads to the web URL for the same video id.
	 */
	public void watchYoutubeVideo(View view) {
		String id = "Lb_SD4crds0";
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
			startActivity(intent);
		}
	} // end of watchYoutubeVideo method

	public void syncData(View view) {

		Intent syncData = new Intent(MainScreen.this, SyncData.class);
		startActivity(syncData);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method syncData

	public void loadKnittingAbbreviations(View view) {

		Intent loadKnittingAbbreviations = new Intent(MainScreen.this, KnittingAbbreviations.class);
		startActivity(loadKnittingAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadKnittingAbbreviations

	public void loadCrochetAbbreviations(View view) {

		Intent loadCrochetAbbreviations = new Intent(MainScreen.this, CrochetAbbreviations.class);
		startActivity(loadCrochetAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadCrochetAbbreviations

	public void loadYarnStandards(View view) {

		Intent loadYarnStandards = new Intent(MainScreen.this, YarnStandards.class);
		startActivity(loadYarnStandards);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
		
	} // end of method loadYarnStandards

	public void shopOnAmazon(View view) {

		Intent shopOnAmazon = new Intent(MainScreen.this, ShopOnAmazon.class);
		startActivity(shopOnAmazon);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
		
	} // end of method shopOnAmazon
	
	public void loadNeedleTracker(View view) {

		Intent loadNeedleTracker = new Intent(MainScreen.this, NeedleTracker.class);
		startActivity(loadNeedleTracker);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadNeedleTracker

	public void loadHookTracker(View view) {

		Intent loadHookTracker = new Intent(MainScreen.this, HookTracker.class);
		startActivity(loadHookTracker);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadHookTracker

	public void loadYarnTracker(View view) {

		Intent loadYarnTracker = new Intent(MainScreen.this, YarnTracker.class);
		startActivity(loadYarnTracker);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadYarnTracker

	public void loadHookSizeChart(View view) {

		Intent loadHookSizeChart = new Intent(MainScreen.this, CrochetHookSizes.class);
		startActivity(loadHookSizeChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadHookSizeChart

	public void loadNeedleSizeChart(View view) {

		Intent startNeedleSizeChart = new Intent(MainScreen.this, KnittingNeedleSizes.class);
		startActivity(startNeedleSizeChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadNeedleSizeChart

	public void joinRavelryGroup(View view) {

		Intent browserIntent = new Intent
				(Intent.ACTION_VIEW, Uri.parse("http://www.ravelry.com/groups/knitting-buddys-buddies"));
		startActivity(browserIntent);

	} // end of method joinRavelryGroup

	/**
	 * Opens the same store page as the positive button of the dialog in onCreate.
	 */
	public void launchKnittingBuddyTwo(View view) {
		Intent browserIntent = new Intent
				(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorvolix.knittingtracker"));
		startActivity(browserIntent);
	}

	/**
	 * Only ever makes the button visible and never hides it. On non-English locales the button
	 * keeps the visibility set by the layout.
	 */
	public void showKnittingBuddyTwoButton() {

		// only show the button for English
		if (Locale.getDefault().getLanguage().equals("en")) {
			Button knittingBuddyTwo = (Button) findViewById(R.id.knittingBuddyTwo);
			knittingBuddyTwo.setVisibility(View.VISIBLE);
		}

	} // end of method showKnittingBuddyTwoButton

	public void startFlashlight(View view) {

		Intent startFlashlight = new Intent(MainScreen.this, Flashlight.class);
		startActivity(startFlashlight);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method startFlashlight

	/**
	 * A user who has already paid gets a toast. Otherwise the purchase screen is chosen by the
	 * playstore resource, and a value matching none of the three branches does nothing.
	 */
	public void upgrade(View view) {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		// if the user has not upgraded yet
		if (settings.getBoolean("userHasPaidForKnittingBuddyPro", false) == false) {

			if (getString(R.string.playstore).equals("google")) {

				Intent startUpgrade = new Intent(MainScreen.this, PurchaseUpgradeGoogle.class);
				startActivity(startUpgrade);
				overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

			} else if (getString(R.string.playstore).equals("amazon")) {

				Intent startUpgradeAmazon = new Intent(MainScreen.this, PurchaseUpgradeAmazon.class);
				startActivity(startUpgradeAmazon);
				overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

			} else if (getString(R.string.playstore).equals("samsung")) {

				Intent startUpgradeSamsung = new Intent(MainScreen.this, PurchaseUpgradeSamsung.class);
				startActivity(startUpgradeSamsung);
				overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

			} // end of if else statement

		} else {
			Toast.makeText(this, getString(R.string.subscription_already_owned), Toast.LENGTH_SHORT).show();
		} // end of else (user has already upgraded)

	} // end of method upgrade

	public void startGlobalSettings(View view) {

		Intent startGlobalSettings = new Intent(MainScreen.this, GlobalSettings.class);
		startActivity(startGlobalSettings);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method startGlobalSettings

	/**
	 * The message/rfc822 type limits the chooser to apps that handle mail. If starting the chooser
	 * throws ActivityNotFoundException, a toast is shown instead.
	 */
	public void contactDeveloper(View view) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.talnefen_email_address) });
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.menu_contact_developer_body_line_1) + System.getProperty("line.separator"));

		try {
			startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, getString(R.string.no_email_clients_installed), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same store selection and handler check as launchGrannyCalculator, pointing at this app's own
	 * listing.
	 */
	public void rate(View view) {

		Uri uri = null;

		if (getString(R.string.playstore).equals("google"))
			uri = Uri.parse("market://details?id=talnefen.knittingbuddy");

		else if (getString(R.string.playstore).equals("amazon"))
			uri = Uri.parse("amzn://apps/android?p=talnefen.knittingbuddy");

		if (uri != null) {

			Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

			if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
				startActivity(rateAppIntent);
			}

		}

	} // end of method rate

	@Override
	public void onDestroy() {
		super.onDestroy();

	} // end of method onDestroy

} // end of class MainScreen
