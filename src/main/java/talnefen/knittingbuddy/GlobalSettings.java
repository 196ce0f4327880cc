/*
 * Edits the app-wide preferences kept in the "MyPrefsFile" SharedPreferences: project timer, wake
 * lock, haptic feedback, sound on row increase and orientation lock. onCreate reads each stored
 * value, with its default, into a field and mirrors it into a checkbox. The orientation lock and
 * its portrait/landscape choice stay editable only when the paid flag is true. onSettingsSave
 * reads the widgets back, commits every key in one batch, and closes the screen 350 ms later. Back
 * press goes through the save path, while onSettingsCancel closes without writing anything, so
 * unsaved checkbox changes are dropped.
 */
package talnefen.knittingbuddy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class GlobalSettings extends LocalAdvertisingActivity
{
	public static final String PREFS_NAME = "MyPrefsFile";

    private Button saveButton;
    private Button cancelButton;
    String projectName;
    
	// Current Settings
	private Boolean globalSettingShowProjectTimer;
	private Boolean globalSettingWakeLockOn;
	private Boolean globalSettingHapticFeedback;
	private Boolean globalSettingPlaySoundOnButtonPush;
	private Boolean globalSettingLockOrientation;
	private int globalSettingLockOrientationInt;
	private boolean userHasPaidForKnittingBuddyPro;
        
	// View
	private CheckBox globalSettingShowProjectTimerCheckBox;
	private CheckBox globalSettingWakeLockOnCheckBox;
	private CheckBox globalSettingPlaySoundOnButtonPushCheckBox;
	private CheckBox globalSettingLockOrientationCheckBox;
	private CheckBox globalSettingHapticFeedbackCheckBox;

	private List<String> SpinnerArray;
    private CheckBox hapticFeedbackCheckbox;
    
    GoogleAnalytics analytics;
	Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {		
    	super.onCreate(savedInstanceState);
        
		// Connect to Google Analytics    
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);		
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

        // Load global settings from Shared Preference
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        setContentView(R.layout.global_settings_page);
        
        // Defaults when a key was never saved: timer, wake lock and haptic feedback on; sound and
        // orientation lock off; orientation 0 (portrait). These key strings must match the ones
        // written in onSettingsSave exactly, or saved values will not be found.
        userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);        
        globalSettingShowProjectTimer = settings.getBoolean("globalSettingShowProjectTimer", true);
        globalSettingWakeLockOn = settings.getBoolean("globalSettingWakeLockOn", true);
        globalSettingHapticFeedback = settings.getBoolean("globalSettingHapticFeedback", true);
        globalSettingPlaySoundOnButtonPush = settings.getBoolean("globalSettingPlaySoundOnButtonPush", false);
        globalSettingLockOrientation = settings.getBoolean("globalSettingLockOrientation", false);
        globalSettingLockOrientationInt = settings.getInt("globalSettingLockOrientationInt", 0);

		displayLocalBannerAd();    	

		globalSettingShowProjectTimerCheckBox = (android.widget.CheckBox)findViewById(R.id.show_project_timer);
		if (globalSettingShowProjectTimer) 
		{
			globalSettingShowProjectTimerCheckBox.setChecked(true);
		}
		else 
		{
			globalSettingShowProjectTimerCheckBox.setChecked(false);
		}
		
		
		globalSettingWakeLockOnCheckBox = (android.widget.CheckBox)findViewById(R.id.wake_lock_on);
		if (globalSettingWakeLockOn) 
		{
			globalSettingWakeLockOnCheckBox.setChecked(true);
		}
		else 
		{
			globalSettingWakeLockOnCheckBox.setChecked(false);
		}
		
		globalSettingHapticFeedbackCheckBox = (android.widget.CheckBox)findViewById(R.id.haptic_feedback);
		if (globalSettingHapticFeedback) 
		{
			globalSettingHapticFeedbackCheckBox.setChecked(true);
		}
		else 
		{
			globalSettingHapticFeedbackCheckBox.setChecked(false);
		}

		globalSettingPlaySoundOnButtonPushCheckBox = (android.widget.CheckBox)findViewById(R.id.play_sound_on_row_increase);
		if (globalSettingPlaySoundOnButtonPush) 
		{
			globalSettingPlaySoundOnButtonPushCheckBox.setChecked(true);
		}
		else 
		{
			globalSettingPlaySoundOnButtonPushCheckBox.setChecked(false);
		}
		
		globalSettingLockOrientationCheckBox = (android.widget.CheckBox)findViewById(R.id.lock_orientation);
		RadioGroup orientationRadioGroup = (RadioGroup) findViewById(R.id.orientation_radio_group);
		RadioButton portraitButton = (RadioButton) findViewById(R.id.portrait);
		RadioButton landscapeButton = (RadioButton) findViewById(R.id.landscape);
		
		// For an unpaid user the lock checkbox is never set from the stored value, so it keeps its
		// layout state; onSettingsSave still writes whatever that state is.
		if( userHasPaidForKnittingBuddyPro ) 
		{
			if (globalSettingLockOrientation)
			{
				globalSettingLockOrientationCheckBox.setChecked(true);
			}
			else 
			{
				globalSettingLockOrientationCheckBox.setChecked(false);
			}
			
			// Only 0 (portrait) and 1 (landscape) select a button; any other stored number leaves
			// the radio group as the layout defines it.
			if( globalSettingLockOrientationInt == 0 ) 
			{
				orientationRadioGroup.check(R.id.portrait);
			}
			else if( globalSettingLockOrientationInt == 1 ) 
			{
				orientationRadioGroup.check(R.id.landscape);
			}
		}
		else 
		{
			globalSettingLockOrientationCheckBox.setEnabled(false);
			orientationRadioGroup.setEnabled(false);
			portraitButton.setEnabled(false);
			landscapeButton.setEnabled(false);
			// The label becomes the lock-orientation text, a space, and the pro-feature text, so
			// the user sees why the control is greyed out.
			globalSettingLockOrientationCheckBox.setText(getString(R.string.lock_orientation) + " " + getString(R.string.pro_feature));
		}

    }
    
    /**
     * Nothing is written here, so preferences keep their last committed values.
     */
    public void onSettingsCancel(View view) 
    {
    	finish();
		overridePendingTransition(0, R.animator.slide_out_right);
    }
    
    /**
     * Fields are refreshed from the widgets first and then written, so the fields and the stored
     * file agree once commit returns.
     */
    public void onSettingsSave() 
    {
           
        // Load global settings from Shared Preference
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        
        if( globalSettingShowProjectTimerCheckBox.isChecked() ) 
        {
        	globalSettingShowProjectTimer = true;
        }
        else 
        {
        	globalSettingShowProjectTimer = false;
        }
        
        
        if( globalSettingWakeLockOnCheckBox.isChecked() ) 
        {
        	globalSettingWakeLockOn = true;
        }
        else 
        {
        	globalSettingWakeLockOn = false;
        }
        
        if( globalSettingHapticFeedbackCheckBox.isChecked() ) 
        {
        	globalSettingHapticFeedback = true;
        }
        else 
        {
        	globalSettingHapticFeedback = false;
        }
        
        if( globalSettingPlaySoundOnButtonPushCheckBox.isChecked() ) 
        {
        	globalSettingPlaySoundOnButtonPush = true;
        }
        else 
        {
        	globalSettingPlaySoundOnButtonPush = false;
        }
        
        if( globalSettingLockOrientationCheckBox.isChecked() ) 
        {
        	globalSettingLockOrientation = true;
        }
        else 
        {
        	globalSettingLockOrientation = false;
        }
        
		editor.putBoolean("globalSettingShowProjectTimer", globalSettingShowProjectTimer);
		editor.putBoolean("globalSettingWakeLockOn", globalSettingWakeLockOn);
		editor.putBoolean("globalSettingHapticFeedback", globalSettingHapticFeedback);
		editor.putBoolean("globalSettingPlaySoundOnButtonPush", globalSettingPlaySoundOnButtonPush);
		editor.putBoolean("globalSettingLockOrientation", globalSettingLockOrientation);
		
		// read in portrait / landscape int
		RadioGroup orientationRadioGroup = (RadioGroup) findViewById(R.id.orientation_radio_group);
		// If no button is checked this returns -1, which matches no case, so
		// globalSettingLockOrientationInt keeps its previously stored value instead of being
		// reset.
		int selectedId = orientationRadioGroup.getCheckedRadioButtonId(); // This is the r.id of checked radio button, not an index
		switch( selectedId )
		{
			
			case R.id.portrait:
			{	
				editor.putInt("globalSettingLockOrientationInt", 0);
				break;
			}
			case R.id.landscape:
			{
				editor.putInt("globalSettingLockOrientationInt", 1);
				break;
			}
		}

		// commit writes to storage synchronously before the screen closes, so an activity that
		// reads these keys when it resumes sees the new values; its boolean result is ignored.
		editor.commit();
		
		// The Handler posts to the looper of the thread that calls this method, here the UI
		// thread, so finish runs 350 ms after the save rather than immediately.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				finish();
				overridePendingTransition(0, R.animator.slide_out_right); // this is called after saving
			}
		}, 350);
    }
    
    /**
     * The checkbox has already changed state when this runs, so the vibration fires only when
     * haptic feedback is being switched on, as a sample of the effect.
     */
    public void onHapticFeedbackEnabledCheckbox(View view)
    {
    	if( globalSettingHapticFeedbackCheckBox.isChecked() )
    	{
    		globalSettingHapticFeedbackCheckBox.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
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
	public void onPause()
	{			
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called; saving is the back action, so leaving by Back keeps
		// the user's edits, unlike onSettingsCancel.
		onSettingsSave();
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}
}
