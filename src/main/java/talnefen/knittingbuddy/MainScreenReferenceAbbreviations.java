/*
 * Reference hub screen that shows its own layout, sends one screen-view hit on creation and
 * requests a banner through the parent's displayLocalBannerAd each time it resumes. Its View
 * handlers open the sock chart, the abbreviation lists, yarn standards and the size charts, using
 * the same enter transition as the home screen. The back button closes it with a separate exit
 * animation.
 */
package talnefen.knittingbuddy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class MainScreenReferenceAbbreviations extends LocalAdvertisingActivity {

	/**
	 * Same preferences file name as the parent, so the banner request reads the same stored age,
	 * gender and location.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	private long   userFirstLoggedIntoAppTime;

	private boolean userHasFreeKnittingBuddyProForLife;

	Tracker tracker;
	GoogleAnalytics analytics;

	/**
	 * Only sets the layout and sends the screen view. Banner work is left to onResume, which runs
	 * after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_screen_reference_abbreviations);

		// google analytics
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

	} // end of onCreate method

	/**
	 * Called on every return to the front, so each trip to a child screen and back runs the banner
	 * path and its per-network time checks again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		displayLocalBannerAd();

	} // end of method onResume

	public void sockChart(View view) {

		Intent launchSockChart = new Intent(MainScreenReferenceAbbreviations.this, SockChart.class);
		startActivity(launchSockChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method sockChart

	public void loadKnittingAbbreviations(View view) {

		Intent loadKnittingAbbreviations = new Intent(MainScreenReferenceAbbreviations.this, KnittingAbbreviations.class);
		startActivity(loadKnittingAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadKnittingAbbreviations

	public void loadCrochetAbbreviations(View view) {

		Intent loadCrochetAbbreviations = new Intent(MainScreenReferenceAbbreviations.this, CrochetAbbreviations.class);
		startActivity(loadCrochetAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadCrochetAbbreviations

	public void loadYarnStandards(View view) {

		Intent loadYarnStandards = new Intent(MainScreenReferenceAbbreviations.this, YarnStandards.class);
		startActivity(loadYarnStandards);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
		
	} // end of method loadYarnStandards

	public void loadHookSizeChart(View view) {

		Intent loadHookSizeChart = new Intent(MainScreenReferenceAbbreviations.this, CrochetHookSizes.class);
		startActivity(loadHookSizeChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadHookSizeChart

	public void loadNeedleSizeChart(View view) {

		Intent startNeedleSizeChart = new Intent(MainScreenReferenceAbbreviations.this, KnittingNeedleSizes.class);
		startActivity(startNeedleSizeChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	} // end of method loadNeedleSizeChart

	@Override
	public void onDestroy() {
		super.onDestroy();

	} // end of method onDestroy

	// animation for the back button
	@Override
	public void onBackPressed() {
		// finish() comes first so the transition override applies to this screen's exit. Passing 0
		// gives the revealed screen no enter animation, and slide_out_right animates this one
		// leaving.
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}

} // end of class MainScreenReferenceAbbreviations
