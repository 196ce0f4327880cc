/*
 * Shows the crochet hook size chart and records one screen view in Google Analytics for it.
 * Inflating the layout, sending the analytics hit and showing the base activity's banner ad all
 * happen in onCreate, in that order. Closing the page with Back ends the activity with a
 * slide-out-to-the-right animation, so it matches the other reference pages. The onStart, onStop
 * and onPause overrides only pass through to the base class.
 */
package talnefen.knittingbuddy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.smaato.soma.BannerView;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class CrochetHookSizes extends LocalAdvertisingActivity
{
	public static final String PREFS_NAME = "MyPrefsFile";

    private Button continueButton;
    
	private boolean userHasPaidForKnittingBuddyPro;

	GoogleAnalytics analytics;
	Tracker tracker;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);

        // The layout is inflated before the banner ad is shown, so the base class can find its
        // view in this page.
        setContentView(R.layout.crochet_hook_sizes);        
        
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		// Log level ERROR silences the analytics SDK's lower-severity log output; the tracker is
		// built from the R.xml.analytics configuration.
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);		
		tracker.enableAdvertisingIdCollection(true);
		// The screen name has to be set before send, since the AppView hit carries the tracker's
		// current screen name; getLocalClassName yields "CrochetHookSizes" without the package
		// prefix.
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

    	displayLocalBannerAd();
    	
    }
    
    
	private void loadAdsFromSmaato()
	{  	
        // Load global settings from Shared Preference
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
                
		if( userHasPaidForKnittingBuddyPro == false ) 
		{						
	        // Create banner
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.adPlaceholder);
			mainLayout.getLayoutParams().height = mainLayout.getLayoutParams().height * 50; 
			BannerView mBanner = new BannerView(this);
			mainLayout.addView(mBanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	        
			// Choose test or production ad ids based on the values file
			if( getString(R.string.smaato_mode_test_or_prod).equals("test") ) 
			{
				mBanner.getAdSettings().setPublisherId(0);
			    mBanner.getAdSettings().setAdspaceId(0);				
			}		
			else 
			{
			    mBanner.getAdSettings().setPublisherId(0 /* Smaato publisher id */);
			    mBanner.getAdSettings().setAdspaceId(0 /* Smaato adspace id */);				
			}
			
			
			// Adjust Ad settings based on the stored user data
			double usersLatitude = settings.getFloat("usersLatitude", (float)-1.0);
			double usersLongitude = settings.getFloat("usersLongitude", (float)-1.0);
		    if( usersLatitude != -1.0 ) 
		    {
		        mBanner.getUserSettings().setLatitude(usersLatitude);	
		    }
			if( usersLongitude != -1.0 ) 
			{
			    mBanner.getUserSettings().setLongitude(usersLongitude);	
			}

			String userGender = settings.getString("gender", "");			
			if( userGender.equals("female") ) 
			{
		    	mBanner.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
			}
			else if( userGender.equals("male") ) 
			{
		    	mBanner.getUserSettings().setUserGender(UserSettings.Gender.MALE);
			}
			
			int userAge = settings.getInt("age", -1);
			if( userAge != -1 ) 
			{
		    	mBanner.getUserSettings().setAge(userAge);			
			}
			
			// Load the advertisement
			mBanner.getUserSettings().setKeywordList("knit, crochet, row counter, knitting pattern, project tracker");
			mBanner.asyncLoadNewBanner();
						
		}		
		else // If user has already paid for this app
		{
			RelativeLayout adPlaceholder = (RelativeLayout) findViewById(R.id.adPlaceholder);
			adPlaceholder.setVisibility(View.GONE);
		}		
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
	public void onBackPressed()
	{
		// finish comes first and overridePendingTransition follows at once, which is the only
		// order in which Android applies the custom exit animation; the slide-out-right animation
		// plays with no enter animation.
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
		return;
	}
	
	@Override
	public void onPause() 
	{		
		super.onPause();		
	}

}
