/*
 * Shows a fixed sock chart layout, reports one screen view to Google Analytics and shows the
 * banner ad from the parent class. All of the work happens in onCreate; the lifecycle overrides
 * only call the superclass, and back navigation closes the screen with a slide-out-right
 * animation.
 */
package talnefen.knittingbuddy;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class SockChart extends LocalAdvertisingActivity
{

	public static final String PREFS_NAME = "MyPrefsFile";
	GoogleAnalytics analytics;
	private Button continueButton;
	Tracker tracker;
	
	private boolean userHasPaidForKnittingBuddyPro;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sock_chart);

        // Report this screen view to analytics.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(SockChart.this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);

        // The tracker is configured from the analytics XML resource and named after this
        // activity's local class name, so each screen's hits are reported under their own name.
        Tracker mTracker = analytics.newTracker(R.xml.analytics);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName(this.getLocalClassName());
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        displayLocalBannerAd();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
	}

	@Override
	public void onBackPressed() 
	{
			SockChart.this.finish();
			overridePendingTransition(0, R.animator.slide_out_right);
	}

}
