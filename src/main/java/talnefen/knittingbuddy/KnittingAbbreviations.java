/*
 * Shows a fixed knitting abbreviations layout, records one analytics screen view per creation, and
 * displays the inherited banner ad. It reads and writes no preferences; pressing back closes the
 * screen with a slide-out animation.
 */
package talnefen.knittingbuddy;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class KnittingAbbreviations extends LocalAdvertisingActivity {
	
    private Button continueButton;
    
    public static final String PREFS_NAME = "MyPrefsFile";

    private boolean userHasPaidForKnittingBuddyPro;
    
    GoogleAnalytics analytics;
	Tracker tracker;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.knitting_abbreviations);
		
        // The screen name comes from the class name, so hits from each reference screen can be
        // told apart.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);

        // Where this tracker is.
        tracker.setScreenName(getLocalClassName());

        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
	
		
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
	
	@Override
	public void onBackPressed() {
		// Calling overridePendingTransition after finish applies it to this exit: the revealed
		// screen gets no entering animation and this one slides out to the right.
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}
	
}
