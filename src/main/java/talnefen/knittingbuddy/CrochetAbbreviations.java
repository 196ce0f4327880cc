/*
 * Shows the crochet abbreviations page, records a single screen-view hit with Google Analytics,
 * shows the banner ad from the base activity, and closes with a slide-out-to-the-right animation
 * when Back is pressed.
 */
package talnefen.knittingbuddy;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class CrochetAbbreviations extends LocalAdvertisingActivity
{
	public static final String PREFS_NAME = "MyPrefsFile";

    private Button continueButton;
    
	private boolean userHasPaidForKnittingBuddyPro;

	GoogleAnalytics analytics;
	Tracker tracker;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crochet_abbreviations);
        
		// setScreenName must come before send, because the screen-view hit takes the tracker's
		// current screen name; getLocalClassName gives the class name without the package, here
		// "CrochetAbbreviations".
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);		
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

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
		// overridePendingTransition only takes effect if it is called right after finish; 0 means
		// no enter animation for the screen underneath.
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
		return;
	}

}
