/*
 * Shows a static yarn-standards layout, logs one analytics screen view and shows the banner ad
 * once in onCreate. Back closes the screen with a slide-out animation.
 */
package talnefen.knittingbuddy;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class YarnStandards extends LocalAdvertisingActivity {

	private boolean userHasPaidForKnittingBuddyPro;
	private Button continueButton;

	GoogleAnalytics analytics;
	Tracker tracker;
	
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yarn_standards);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		// Called only in onCreate, so the banner is not requested again when the screen resumes.
		displayLocalBannerAd();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Overrides the default back action to finish with no enter animation for the screen beneath
	 * and a slide out to the right for this one.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(0, R.animator.slide_out_right);
	}
}
