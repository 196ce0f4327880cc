package talnefen.knittingbuddy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.smaato.soma.AdDimension;
import com.smaato.soma.BannerView;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.io.IOException;
import java.util.List;

/**
 * Toggles the camera flash in torch mode. The camera is opened in onResume and released in
 * onPause, or in onStop if it is still held. The SurfaceHolder callback attaches the preview once
 * its surface exists.
 */
public class Flashlight extends LocalAdvertisingActivity implements SurfaceHolder.Callback
{
	public static final String PREFS_NAME = "MyPrefsFile";

	Camera.Parameters params;
	ImageView btnSwitch;
	View view;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private boolean previewOn;
	private Camera camera;
	private PowerManager.WakeLock wl;
	private boolean hasFlash;
	private boolean isFlashOn;
	

	GoogleAnalytics analytics;
	Tracker tracker;

	private boolean userHasPaidForKnittingBuddyPro;
	private boolean userWantsFlashOn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.flashlight);

        // Load global settings from Shared Preference
        getSharedPreferences(PREFS_NAME, 0);

		// Connect to Google Analytics    
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker(R.xml.analytics);		
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Get a reference to the power manager and declare the wake lock object
		PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen lit at full brightness. ACQUIRE_CAUSES_WAKEUP turns the
		// screen on when the lock is acquired, and ON_AFTER_RELEASE keeps it lit briefly after
		// release. The lock is acquired here, released in onPause and taken again in onResume.
		wl = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "tag");
		wl.acquire();

		btnSwitch = (ImageView) findViewById(R.id.flashButton);

		// First check if device is supporting flashlight or not
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		// Without a flash feature only an error dialog is shown. The button gets no listener, and
		// OK closes the screen.
		if( !hasFlash ) 
		{
			AlertDialog alert = new AlertDialog.Builder(Flashlight.this).create();
			alert.setTitle(getString(R.string.error));
			alert.setMessage(getString(R.string.sorry_your_device_does_not_support_flash_light));
			alert.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// close this screen
					finish();
				}
			});
			alert.show();

		}
		else // If device supports flash light
		{
			// Toggle button's image according to the current state of the flash
			// light
			toggleButtonImage();
			displayLocalBannerAd();

			// Switch button click event to toggle flash on/off
			btnSwitch.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					// The isFlashOn flag, not the mode the camera reports, decides which way each
					// tap goes.
					if( isFlashOn ) 
					{
						// turn off flash
						turnOffFlash();
					}
					else 
					{
						// turn on flash
						turnOnFlash();
					}
				}
			});
		}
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
					mainLayout.getLayoutParams().height = mainLayout.getLayoutParams().height * 250; 
					BannerView mBanner = new BannerView(this);
					mainLayout.addView(mBanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			        
					// Choose test or production ad ids based on the values file
					mBanner.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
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
        

	// Get the camera
	private void getCamera() 
	{
		// Opens only when no camera is held. onPause and onStop set camera to null so the next
		// onResume reopens it. If opening fails, camera and params stay null and turnOnFlash
		// returns early.
		if (camera == null) 
		{
			try 
			{
				camera = Camera.open();
				params = camera.getParameters();

				surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.addCallback(this);
				// The push-buffer surface type is needed for camera preview on devices before API
				// 11 and is ignored on later ones.
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				

			} 
			catch (RuntimeException e) 
			{
				Log.e("Camera Error. Failed to Open. Error:", e.getMessage() == null ? "Camera Error. Failed to Open. Error: " : e.getMessage());
			}
		}
	}

	/*
	 * Turning On flash
	 */
	private void turnOnFlash() 
	{
		if( !isFlashOn ) 
		{
			// Both must have been set by a successful getCamera.
			if (camera == null || params == null) 
			{
				return;
			}
			
			try {
					// Fetched again instead of reusing the copy from getCamera, so the change
					// applies to the camera's current parameters.
					params = camera.getParameters();
					if( params == null ) 
					{
						Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
					}
					else // If params exist
					{
						List<String> flashModes = params.getSupportedFlashModes();
	
						if( flashModes == null ) 
						{
							Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
						}
						else // if flashModes exist
						{
	
							// Check if camera flash exists
							String flashMode = params.getFlashMode();
	
							if( !Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) ) 
							{
								// Turn on flash
								if( flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ) 
								{
									// Torch is set only when it is listed as supported; otherwise
									// an error toast is shown and isFlashOn stays false.
									params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
									camera.setParameters(params);
									isFlashOn = true;
	
									// changing button/switch image
									toggleButtonImage();
									
						            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    								userWantsFlashOn = settings.getBoolean("userWantsFlashOn", false);
								} 
								else 
								{
									Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
			}
			catch( RuntimeException exception ) 
			{
				// getParameters and setParameters signal failure with RuntimeException. isFlashOn
				// is only set after setParameters succeeds, so a failure leaves it false.
				Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	private void startPreview() 
	{
		// previewOn keeps start and stop from being issued twice. stopPreview resets it so a
		// reopened camera can start again.
		if (!previewOn && camera != null) 
		{
			camera.startPreview();
			previewOn = true;
		}
	}

	private void stopPreview() 
	{
		if (previewOn && camera != null) 
		{
			camera.stopPreview();
			previewOn = false;
		}
	}

	/*
	 * Turning Off flash
	 */
	private void turnOffFlash() 
	{
		if (isFlashOn) {
			// Cleared before any check, so the next tap tries to turn the flash on even when the
			// camera is gone or reports no flash modes.
			isFlashOn = false;

			if (camera == null) 
			{
				return;
			}
			// Retrieve the parameter
			Camera.Parameters params = camera.getParameters();
			// Check if parameters are null
			if (params == null)
				return;
			List<String> flashModes = params.getSupportedFlashModes();
			// Check if camera flash exists
			if (flashModes == null) 
			{
				return;
			}
			String flashMode = params.getFlashMode();

			if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) 
			{
				// Check if the off flash mode is supported
				if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) 
				{
					// The button image switches to off only when the camera really changes mode.
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(params);

					// Change the button image
					toggleButtonImage();
				}
			}
		}
	}

	/*
	 * Toggle Image, according to the state
	 */
	private void toggleButtonImage() 
	{
		if (isFlashOn) 
		{
			btnSwitch.setImageResource(R.drawable.flashlight_on);
		}
		else 
		{
			btnSwitch.setImageResource(R.drawable.flashlight_off);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onPause() 
	{
		super.onPause();

   		// release the wake lock
   		if( wl.isHeld() ) 
   		{
   			wl.release();
   		}
   		
        // Save global settings using editor
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        
		// The flash state is saved before turnOffFlash below clears isFlashOn; reversing the order
		// would always store false.
		if( isFlashOn ) 
		{
			userWantsFlashOn = true;
		}
		else 
		{
			userWantsFlashOn = false;
		}

		editor.putBoolean("userWantsFlashOn", userWantsFlashOn);

		// Commit the edits
		editor.commit();
        
   		turnOffFlash();

		// Removing the callback stops later surfaceCreated calls from reaching the released
		// camera. Nulling camera lets getCamera reopen it.
		if (camera != null) 
		{
			stopPreview();
			camera.release();
			surfaceHolder.removeCallback(this);
			camera = null;
		}
	}
	
   		
   		@Override
   		protected void onRestart() 
   		{
   			super.onRestart();
   		}

	@Override
	public void onResume() 
	{
		super.onResume();
		Log.i("here", "onResume");
		if( !wl.isHeld() ) 
		{
			wl.acquire();
		}
   			
		
        // Load global settings from Shared Preference
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		userWantsFlashOn = settings.getBoolean("userWantsFlashOn", false);
		userWantsFlashOn = false;

		
   		// getCamera must run first; startPreview and turnOnFlash do nothing without a camera.
   		getCamera();
   		startPreview();

		if( userWantsFlashOn ) 
		{
			turnOnFlash();
		}

	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		
        checkPermissions();

		// The activity is about to become visible.
		Log.i("here", "onStart");
	}

	/**
	 * Request camera permission on runtime for Android 6.0.+
	 */
	private void checkPermissions() 
	{
		// Runtime permission requests exist from API 23 on. The request is asynchronous and uses
		// request code 1.
		if (android.os.Build.VERSION.SDK_INT >= 23) 
		{

			PackageManager pm = getPackageManager();
			int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getPackageName());

			if (hasPerm != PackageManager.PERMISSION_GRANTED) 
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
			}
		}
	}

    @Override
    public void onStop() 
    {
    	super.onStop();

		// onPause normally has already released and cleared the camera, so this only acts if the
		// camera is still held.
		if (camera != null) 
		{
			camera.release();
			camera = null;
		}
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		try 
		{
			// Attaches the preview once the surface exists; an IOException is only logged.
			camera.setPreviewDisplay(holder);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	}
	
	@Override
	public void onBackPressed()
	{
		// overridePendingTransition must follow finish() to apply; 0 means no enter animation.
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
		return;
	}

}
