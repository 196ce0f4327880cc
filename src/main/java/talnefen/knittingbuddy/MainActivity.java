/*
 * Shows the user's craft projects as a filtered list of rows and acts as the hub that opens the
 * app's other screens. Projects live in one preferences file under keys ending in their number,
 * from 1 up to the stored numberOfProjects. onResume reads the saved filter and calls
 * loadFilteredArray, which calls addItem once for each matching project. The filter dialog and the
 * add and delete actions write the same keys and then rebuild or edit the rows. Because of this
 * shared storage, every screen that reads project keys depends on the key names and the numbering
 * used here.
 */
package talnefen.knittingbuddy;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**  
  * Main activity - loads all information about user projects from the app's Settings and displays them to the screen.  
  */ 
public class MainActivity extends LocalAdvertisingActivity {

	/*
	 * Instance Variables
	 */
	// Persistent Instance Variables
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Kept from onCreateOptionsMenu; onPrepareOptionsMenu works on the menu it is passed instead.
	 */
	private Menu menu;
	private boolean userHasProvidedUserData;
	private boolean userHasFreeKnittingBuddyProForLife;
	private boolean newUserShowInstructions;
	/**
	 * Highest project number handed out so far, not the count of visible projects, because deleted
	 * projects keep their number and only become hidden.
	 */
	private int numberOfProjects;  
	/**
	 * Filter spinner positions, where 0 means "all" in every spinner; they mirror the preference
	 * keys of the same name.
	 */
	private int filterPrefItemAtPositionStatus;
	private int filterPrefItemAtPositionCraft;
	private int filterPrefItemAtPositionCategory;
	/**
	 * Empty means no name filter.
	 */
	private String filterPrefSearchText;
	private ViewGroup mContainerView;
	/**
	 * Prefix for default names in onAdd, so project 4 with a blank name becomes "Project 4".
	 */
	public String currentProjectNameBase;
	LocationManager mLocationManager;
	Location mLocation;
	double mLatitude;
	double mLongitude;
	boolean gotLocation;
	int clickCounter = 0;
	/**
	 * Swaps on every addItem call, so rows get alternating background colors.
	 */
	boolean displayDarkColor;
	
	//Google Analytics Variables
	Tracker tracker;
	GoogleAnalytics analytics;

	/*
	 * Stores the last known network location in the preferences, or -1 when it is unknown
	 */
	public void getTheUsersLocation() {
		// If anything inside the try throws, such as a SecurityException when location permission
		// is absent, nothing is written, because the commit is inside the try.
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
		try {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Uses only the network provider's cached fix; no new location request is made.
			mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (mLocation != null) {
				mLatitude = mLocation.getLatitude();
				mLongitude = mLocation.getLongitude();
			} else {
				// -1 marks "no fix" for both coordinates, so readers must not treat (-1, -1) as a
				// real place.
				mLatitude = -1;
				mLongitude = -1;
			}
			// Stored as floats, so the doubles lose precision.
			editor.putFloat("usersLatitude", (float) mLatitude);
			editor.putFloat("usersLongitude", (float) mLongitude);
			editor.commit(); // apply your edits
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Sets up the layout, analytics and the container for the project list.
	 *  @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list itself is built in onResume, which runs after this, so only one-time setup
		// happens here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_changes);
		displayDarkColor = false;
		
		
		//Start logging with Google Analytics
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

		// Only error-level messages from the analytics library are logged.
		analytics.getLogger()
		.setLogLevel(Logger.LogLevel.ERROR);
		Tracker tracker = 
				
				analytics.newTracker(R.xml.analytics);
	
		// Lets the tracker attach the device's advertising identifier to its hits.
		tracker.enableAdvertisingIdCollection(true);
		
        // [START screen_view_hit]
        tracker.setScreenName(getLocalClassName());
        // Sends one screen-view hit, named by this activity's class name, each time the activity
        // is created.
        tracker.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]

		//Load shared preferences file
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		//Load container view
		mContainerView = (ViewGroup)findViewById(R.id.container);

		//Instantiate variable which will store default name for new projects
		currentProjectNameBase = "Project ";

		// Nothing is put before this commit, so the preferences stay as they were.
		final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
		
		editor.commit(); // apply your edits
	}

	/**
	 * Below API 11 this does nothing, so the filter title is not refreshed on those versions.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void refreshMenuBar() {
		// invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which re-marks
		// the filter title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            //invalidating options menu to call following code of onPrepareOptionsMenu method
            
			invalidateOptionsMenu();

        }
	}

	@Override
	public void onResume() {
		super.onResume();

		// Everything is reloaded from preferences on each resume, so edits made on other screens,
		// such as new names or progress, show up here.
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		//retrieve number of projects
		numberOfProjects = settings.getInt("numberOfProjects", 0);
		
		// Inherited banner method from the parent activity.
		displayLocalBannerAd();
		
		
		// Must clear first, because loadFilteredArray only adds rows; without this, each resume
		// would duplicate the list.
		mContainerView.removeAllViews();
		refreshMenuBar();
		filterPrefItemAtPositionStatus = settings.getInt("filterPrefItemAtPositionStatus", 0);
		filterPrefItemAtPositionCraft = settings.getInt("filterPrefItemAtPositionCraft", 0);
		filterPrefItemAtPositionCategory = settings.getInt("filterPrefItemAtPositionCategory", 0);
		filterPrefSearchText =  settings.getString("filterPrefSearchText", "");
		// Passes the values just read; the method takes them as parameters that shadow the fields.
		loadFilteredArray(filterPrefItemAtPositionStatus, filterPrefItemAtPositionCraft, filterPrefItemAtPositionCategory, filterPrefSearchText);


	}

	//Display the options menu and mark the filter item when a filter is active
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//Create menu
		menu.clear();
		// The menu is cleared and inflated again on every call, so the title change below starts
		// from a fresh item each time.
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		
	      // Calling super after populating the menu is necessary here to ensure that the
        // action bar helpers have a chance to handle this event.
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		// Read again from preferences rather than trusting the fields, so the title matches what
		// is actually saved.
		filterPrefItemAtPositionStatus = settings.getInt("filterPrefItemAtPositionStatus", 0);
		filterPrefItemAtPositionCraft = settings.getInt("filterPrefItemAtPositionCraft", 0);
		filterPrefItemAtPositionCategory = settings.getInt("filterPrefItemAtPositionCategory", 0);
		filterPrefSearchText =  settings.getString("filterPrefSearchText", "");
		
		// Only when all three spinners are at "all" and the search is empty does the plain title
		// show; any other choice wraps it as "**Filter**" so the user can see a filter is active.
		if(filterPrefItemAtPositionStatus == 0 && filterPrefItemAtPositionCraft == 0  && filterPrefItemAtPositionCategory == 0  && filterPrefSearchText.equals("") ) { 
			MenuItem item = menu.findItem(R.id.main_project_filter);
			item.setTitle(getString(R.string.filter) );
		} else {
			MenuItem item = menu.findItem(R.id.main_project_filter);
			item.setTitle("**" +  getString(R.string.filter)  + "**");
		}

		// Super is called after the menu is filled so that the parent class also sees the finished
		// menu.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

        // Items are inflated here and again in onPrepareOptionsMenu; the second call clears the
        // menu first, so items are not doubled.
        super.onCreateOptionsMenu(menu);

        this.menu = menu;

		//Create options menu
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		
		
		// Returning true makes the menu show.
		return true;
	}

	
	//Clicked item from options menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item)  {
		// Every other item, and this one too, falls through to return false.
		if (item.getItemId() == R.id.main_project_filter) {
			mainProjectFilter(null);
		}
		return false;
	}

	/**
	 * Click handler that opens the page built by getOpenFacebookIntent.
	 */
	public void likeOnFacebook(View v) {
			Intent facebook = getOpenFacebookIntent(this);
			startActivity(facebook);
	}
	
	
	  /**
	   * Checks whether the package is installed, but both branches build the same browser view
	   * intent, so the result does not depend on that check.
	   */
	  public static Intent getOpenFacebookIntent(Context context) {
		  Intent intent;
		    try {
		        context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		        intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecraftapp"));
		    } catch (Exception e) {
		    	intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecraftapp"));
		    }
			return intent;
	  }  
	
	/*
	 * Opens the sock chart
	 */
	public void sockChart(View v){
		// Each launcher below starts its screen and then plays a slide-in animation while holding
		// this screen still; the transition must follow startActivity to apply to it.
		Intent sockChart = new Intent(this, SockChart.class);
		startActivity(sockChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
	}
	
	/*
	 * Opens the calculator
	 */
	public void launchCalculator(View v){
		Intent calculator = new Intent(this, Calculator.class);
		startActivity(calculator);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
	}
	
	//Watch youtube video
	public void watchYoutubeVideo ( View v )
	{
	    // The same video id is used in the app URI and in the web URL.
	    String id = "Lb_SD4crds0";
	    try {
	        // First tries the app-specific scheme; if no installed app handles it, startActivity
	        // throws ActivityNotFoundException and the browser URL is opened instead.
	        Intent intent = new Intent(Intent.ACTION_VIEW, 
	               Uri.parse("vnd.youtube:" + id));
	        startActivity(intent);
	    } catch (ActivityNotFoundException ex) {
	        Intent intent=new Intent(Intent.ACTION_VIEW, 
	              Uri.parse("http://www.youtube.com/watch?v=" + id));
	        startActivity(intent);
	    }
	}

	
	//Displays a dialog for editing the project list filter
	public void mainProjectFilter(View v) {
		// Builds three spinners and a search box, fills each spinner with "all" at position 0,
		// restores the saved choices, and on Save persists them and rebuilds the list.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.edit_filter_dialog);
		dialog.setTitle(R.string.filter);

		final Spinner spinnerStatus = (Spinner) dialog.findViewById(R.id.spinnerStatus);

		final Spinner spinnerCraft = (Spinner) dialog.findViewById(R.id.spinnerCraft);
		final Spinner spinnerCategory = (Spinner) dialog.findViewById(R.id.spinnerCategory);
		final EditText searchText = (EditText) dialog.findViewById(R.id.searchEditText);

		
		// Positions matter: loadFilteredArray compares a project's stored craft value directly to
		// this position, so item order must match how projects store craft.
		List<String> craftList =  new ArrayList<String>();
		craftList.add(getString(R.string.all_word)); 
		craftList.add(getString(R.string.crochet));
		craftList.add(getString(R.string.knit));
		craftList.add(getString(R.string.other_word));

		ArrayAdapter<String> craftAdapter = new ArrayAdapter<String>(
		        this, android.R.layout.simple_spinner_item, craftList);

		craftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCraft.setAdapter(craftAdapter);
		
	
		
		// Category positions 1 to 16 are compared directly to each project's stored category
		// value; 0 is "all".
		List<String> categoryList =  new ArrayList<String>();
		categoryList.add(getString(R.string.all_word)); 
		categoryList.add(getString(R.string.category_1));
		categoryList.add(getString(R.string.category_2));
		categoryList.add(getString(R.string.category_3));
		categoryList.add(getString(R.string.category_4));
		categoryList.add(getString(R.string.category_5));
		categoryList.add(getString(R.string.category_6));
		categoryList.add(getString(R.string.category_7));
		categoryList.add(getString(R.string.category_8));
		categoryList.add(getString(R.string.category_9));
		categoryList.add(getString(R.string.category_10));
		categoryList.add(getString(R.string.category_11));
		categoryList.add(getString(R.string.category_12));
		categoryList.add(getString(R.string.category_13));
		categoryList.add(getString(R.string.category_14));
		categoryList.add(getString(R.string.category_15));
		categoryList.add(getString(R.string.category_16));
		
		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
		        this, android.R.layout.simple_spinner_item, categoryList);

		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCategory.setAdapter(categoryAdapter);
		
		//Status spinner
		
		List<String> statusList =  new ArrayList<String>();
		// Status positions are offset by one from project status values: loadFilteredArray matches
		// position p against stored status p - 1, since 0 is taken by "all".
		statusList.add(getString(R.string.all_word)); 
		statusList.add(getString(R.string.status_1)); 
		statusList.add(getString(R.string.status_2)); 
		statusList.add(getString(R.string.status_3)); 
		statusList.add(getString(R.string.status_4)); 
		statusList.add(getString(R.string.status_5)); 
		
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(
		        this, android.R.layout.simple_spinner_item, statusList);
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerStatus.setAdapter(statusAdapter);
		
		//Set spinners and search box to their saved values
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		filterPrefItemAtPositionStatus = settings.getInt("filterPrefItemAtPositionStatus", 0);
		filterPrefItemAtPositionCraft = settings.getInt("filterPrefItemAtPositionCraft", 0);
		filterPrefItemAtPositionCategory = settings.getInt("filterPrefItemAtPositionCategory", 0);
		filterPrefSearchText =  settings.getString("filterPrefSearchText", "");
		
		// Saved positions must lie within each list (status 0 to 5, craft 0 to 3, category 0 to
		// 16) for setSelection to pick them.
		spinnerStatus.setSelection(filterPrefItemAtPositionStatus);
		spinnerCraft.setSelection(filterPrefItemAtPositionCraft) ;
		spinnerCategory.setSelection(filterPrefItemAtPositionCategory);
		searchText.setText(filterPrefSearchText);

		//Now configure the OK button
		Button dialogButtonSave = (Button)dialog.findViewById(R.id.loggingSave);
		dialogButtonSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The fields are updated here, so refreshMenuBar below reads values that agree
				// with them.
				filterPrefItemAtPositionStatus = spinnerStatus.getSelectedItemPosition();
				filterPrefItemAtPositionCraft = spinnerCraft.getSelectedItemPosition();
				filterPrefItemAtPositionCategory = spinnerCategory.getSelectedItemPosition();
				filterPrefSearchText = searchText.getText().toString();
				
				final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
				
				editor.putInt("filterPrefItemAtPositionStatus", filterPrefItemAtPositionStatus);
				editor.putInt("filterPrefItemAtPositionCraft", filterPrefItemAtPositionCraft);
				editor.putInt("filterPrefItemAtPositionCategory", filterPrefItemAtPositionCategory);
				editor.putString("filterPrefSearchText", filterPrefSearchText);
				// Committed before the reload so that preferences and the displayed list agree.
				editor.commit();
				
				
				// Cleared before loading, since loadFilteredArray only appends rows.
				mContainerView.removeAllViews();

				
				loadFilteredArray(filterPrefItemAtPositionStatus, filterPrefItemAtPositionCraft, filterPrefItemAtPositionCategory, filterPrefSearchText);

				dialog.dismiss();

				//Refresh menu bars
				refreshMenuBar();
			}
		});
		//Now configure the Cancel button
		Button dialogButtonCancel = (Button)dialog.findViewById(R.id.loggingCancel);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Cancel discards spinner changes, because nothing was written yet.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	
	
	public void syncData ( View v)
	{
		// The sync screen is opened with the same slide animation as the other screens.
		Intent syncData = new Intent(this, SyncData.class);
		startActivity(syncData);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/*
	 * Loads activity with knitting abbreviations so user can refer to them
	 */
	public void loadKnittingAbbreviations(View v ) {
		// Each of these reference and tracker screens is opened with no extras, so it needs no
		// project context.
		Intent knittingAbbreviations = new Intent(this, KnittingAbbreviations.class);
		startActivity(knittingAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/*
	 * Loads activity with crochet abbreviations so user can refer to them
	 */
	public void loadCrochetAbbreviations(View v ) {
		Intent CrochetAbbreviations = new Intent(this, CrochetAbbreviations.class);
		startActivity(CrochetAbbreviations);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}

	
	/*
	 * Loads activity with yarn standards
	 */
	public void loadYarnStandards(View v ) {
		Intent yarnStandardsFibers = new Intent(this, YarnStandards.class);
		// Opened like the other reference screens, with no project data passed.
		startActivity(yarnStandardsFibers);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/*
	 * Loads activity with knitting needle tracker
	 */
	public void loadNeedleTracker(View v ) {
		// The needle tracker is opened with no extras.
		Intent knittingNeedleTracker = new Intent(this, NeedleTracker.class);
		startActivity(knittingNeedleTracker);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/*
	 * Loads activity with crochet hook tracker
	 */
	public void loadHookTracker(View v ) {
		// The hook tracker is opened with no extras.
		Intent CrochetHookTracker = new Intent(this, HookTracker.class);
		startActivity(CrochetHookTracker);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/*
	 * Loads activity with yarn tracker
	 */
	public void loadYarnTracker(View v ) {
		// The yarn tracker is opened with no extras.
		Intent loadYarnTracker = new Intent(this, YarnTracker.class);
		startActivity(loadYarnTracker);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/*
	 * Loads activity with crochet hook size conversion chart
	 */
	public void loadHookSizeChart(View v ) {
		// The hook size chart is opened with no extras.
		Intent startHookSizeChart = new Intent(this, CrochetHookSizes.class);
		startActivity(startHookSizeChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	

	
	
	/*
	 * Loads activity with knitting needle size conversion chart
	 */
	public void loadNeedleSizeChart(View v ) {
		// The needle size chart is opened with no extras.
		Intent startNeedleSizeChart = new Intent(this, KnittingNeedleSizes.class);
		startActivity(startNeedleSizeChart);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}

	
	
	public void joinRavelryGroup ( View v) {
		// Opens an external group page in whatever app handles web links.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ravelry.com/groups/example-craft-group"));
		startActivity(browserIntent);
	}
	
	public void startFlashlight ( View v) {
		// The flashlight screen uses the same slide transition.
		Intent startFlashlight = new Intent(this, Flashlight.class);
		startActivity(startFlashlight);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	
	//onClick method to purchase upgrade
	public void upgrade(View v) {
	

		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Defaults to false, so a missing key is treated as not yet paid.
		boolean userHasPaid = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
		
		// The purchase screen is chosen by the build's store string; if it matches none of the
		// three values, the tap does nothing.
		if(!userHasPaid) {
			//Add screen containing in app purchases
			if(getString(R.string.playstore).equals("google")) {
				
			Intent purchaseUpgrade = new Intent(this, PurchaseUpgradeGoogle.class);
			startActivity(purchaseUpgrade);
			overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
			
			//This code is specific to either amazon, google play or samsung
			} else if(getString(R.string.playstore).equals("amazon")) {
				
				Intent purchaseUpgradeAmazon = new Intent(this, PurchaseUpgradeAmazon.class);
				startActivity(purchaseUpgradeAmazon);
				overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

				
			} else if(getString(R.string.playstore).equals("samsung")) {
				Intent purchaseUpgradeSamsung = new Intent(this, PurchaseUpgradeSamsung.class);
				startActivity(purchaseUpgradeSamsung);
				overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
			}


		} else {
				// Already paid, so only a short notice is shown.
				Toast.makeText(this, getString(R.string.subscription_already_owned), Toast.LENGTH_SHORT).show();
		}
	}


	/*
	 * Loads activity with global settings
	 */
	public void startGlobalSettings ( View v) {
		// Opened with no extras.
		Intent startGlobalSettings = new Intent(this, GlobalSettings.class);
		
		startActivity(startGlobalSettings);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}
	
	/**
	 * Pre-fills an email with the app name as subject and a first body line followed by a line
	 * break.
	 */
	public void contactDeveloper(View v) {
		//Send email to developer
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that can send email.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.talnefen_email_address)}); 
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) );
		String lineOne = getString(R.string.menu_contact_developer_body_line_1);
		String lineBreak = System.getProperty("line.separator");
		i.putExtra(Intent.EXTRA_TEXT   , lineOne + lineBreak);
		// If no app can take the chooser intent, a toast is shown instead of crashing.
		try {
			startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, getString(R.string.no_email_clients_installed), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reserves the next project number and opens Notes for it; no name is written here, so the
	 * project may have an empty name until Notes stores one.
	 */
	public void onAddButton(View view ) {
		//increment projects counter
		numberOfProjects = numberOfProjects + 1;
		
		//Google Analytics: Track new project
		Tracker tracker = 
				GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
		
		 // Records one "New Project" event per tap, using a new tracker.
		 tracker.send(new HitBuilders.EventBuilder()
		     .setCategory("New Project")
		     .setAction("New Project")
		     .setLabel("New Project")
		     .build());
		    
		
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
		
		// projectDisplayed must be true or loadFilteredArray skips the project.
		editor.putBoolean("projectDisplayed" + numberOfProjects, true);
		editor.putBoolean("projectSettingsShowRepeatRows" + numberOfProjects, false);


		
		// The count is committed before Notes starts, so the number is kept even if Notes is left
		// without saving.
		editor.putInt("numberOfProjects", numberOfProjects);
		//Reset the filter so the new project is shown
		editor.putInt("filterPrefItemAtPositionStatus", 0);
		editor.putInt("filterPrefItemAtPositionCraft", 0);
		editor.putInt("filterPrefItemAtPositionCategory", 0);
		editor.putString("filterPrefSearchText", "");
		
		editor.commit(); // apply your edits
		
		
		//Open new activity for user to enter additional project information
		Intent startNotes = new Intent(MainActivity.this, Notes.class);
		// Notes reads projectNumber to know which keys to write.
		startNotes.putExtra("projectNumber", numberOfProjects);
		startActivity(startNotes);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);


	}




	/**
	 * Adds a project by name and shows it at once, without leaving the screen.
	 */
	public void onAdd(String tempProjectNameString) {
		
		//increment projects counter
		numberOfProjects = numberOfProjects + 1;
		
		// A blank name becomes the prefix plus the new number, for example "Project 5" when this
		// is the fifth.
		if(tempProjectNameString.equals("")) {
			tempProjectNameString = currentProjectNameBase + numberOfProjects;
		}
		
		//Save shared prefs
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
		// Unlike onAddButton, the name is stored right away and the filter is left as it is.
		editor.putString("projectName" + numberOfProjects, tempProjectNameString);
		editor.putBoolean("projectDisplayed" + numberOfProjects, true);
		editor.putBoolean("projectSettingsShowRepeatRows" + numberOfProjects, false);

		editor.putInt("numberOfProjects", numberOfProjects);
		editor.commit(); // apply your edits
		
		// -1 progress gives an empty progress label and the lowest progress background.
		addItem(tempProjectNameString, numberOfProjects, -1);

	}
	
	/*
	 * Opens up the project page
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void clickedBackground(View view ) {
		// The result of this call is not used.
		mContainerView.getHandler().toString();
        
		Intent projectPageIntent = new Intent(this, ProjectPage.class);
		// Relies on the clicked view carrying the id that addItem gave its row, which is the
		// project number.
		projectPageIntent.putExtra("projectNumber", view.getId());
		startActivity(projectPageIntent);
		overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

	}

	/**
	 * Asks for a name, and on OK passes it to onAdd; an empty entry gets the default name there.
	 */
	public void displayPrompt(View view) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.projectName));

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);

		// The EditText is the only content of the dialog.
		alert.setView(input);

		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				dialog.dismiss();
				
				onAdd(value);
			}
		});

		// Cancel has an empty listener; the dialog closes by default and no project is added.
		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		// Created before the listener is attached, so the focus callback can reach the dialog's
		// window.
		final AlertDialog dialog = alert.create();


		try 
		{
			
			// When the field gains focus, the keyboard is set to show, so the user can type
			// without tapping again.
			input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
			});
		}catch(Exception e)
		{
			// Ignore
		}
		dialog.show();
	}
	
	/**
	 * Builds one row: name, progress label and color band, alternating background, and Notes and
	 * Delete buttons; it is then inserted at the top of the container.
	 */
	private void addItem(final String projectName, final int idNumber, double projectProgress) {

		// Passing the container with attach false gives the row the container's layout params
		// without adding it yet; addView does that below.
		final ViewGroup newView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_item_example, mContainerView, false);
		((TextView) newView.findViewById(android.R.id.text1)).setText(projectName);
		
		// Negative progress means unknown, so the label is blanked; for example, 23.0 shows "23%".
		if( projectProgress >= 0 ) {
			
			//Set the progress text
			((TextView) newView.findViewById(R.id.progressBar1)).setText( ""  + (int) projectProgress + "%"   );
		} else {
			//Set the progress text
			((TextView) newView.findViewById(R.id.progressBar1)).setText( ""   );
			
		}

		
		// Picks the first band whose upper limit is reached, so 23 gives progress_25, 95 gives
		// progress_97, and 100 or more gives progress_100. Unknown (-1) and 0 both use progress_0.
		if(projectProgress <= 0 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_0);
		} else if(projectProgress <= 10 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_10);
		} else if(projectProgress <= 20 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_20);
		} else if(projectProgress <= 25 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_25);
		} else if(projectProgress <= 30 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_30);
		} else if(projectProgress <= 40 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_40);
		} else if(projectProgress <= 50 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_50);
		} else if(projectProgress <= 60 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_60);
		} else if(projectProgress <= 70 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_70);
		} else if(projectProgress <= 75 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_75);
		} else if(projectProgress <= 80 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_80);
		} else if(projectProgress <= 90 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_90);
		}  else if(projectProgress  < 100 ) {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_97);
		} else {
			((TextView) newView.findViewById(R.id.progressBar1)).setBackgroundResource(R.drawable.progress_100);
		}


		// Color depends on how many rows were added before, and the flag is not reset between
		// rebuilds.
		if(displayDarkColor) {
			((LinearLayout) newView.findViewById(R.id.item_background)).setBackgroundColor(Color.parseColor(getString(R.string.light_color))); 
			displayDarkColor = false;
		} else {
			((LinearLayout) newView.findViewById(R.id.item_background)).setBackgroundColor(Color.parseColor(getString(R.string.dark_color))); 
			displayDarkColor = true;
		}

		
		// idNumber is captured, so each row's buttons act on their own project.
		newView.findViewById(R.id.notes_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view ) {

				Intent startNotes = new Intent(MainActivity.this, Notes.class);
				startNotes.putExtra("projectNumber", idNumber);
				startActivity(startNotes);
				overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);

			}



		});
		// Asks for confirmation; the title uses the stored name, or "Project" if none is stored.
		newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View owner) {

				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

				alert.setTitle("Delete " + settings.getString("projectName" + idNumber, "Project") + "?");

				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					
						// Removes only this row; the other rows stay.
						mContainerView.removeView(newView);
						// Shows the empty-list view once the last row is gone.
						if(mContainerView.getChildCount() == 0) {
							findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
						}

						//store the value in the preferences
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
						final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
						// The slot is retired rather than removed: the name is blanked and the row
						// is hidden, while numberOfProjects and the other keys stay, so numbers
						// are never reused.
						editor.putString("projectName" + idNumber, "");
						editor.putBoolean("projectDisplayed" + idNumber, false);
						editor.commit(); // apply your edits

						
					}
				});

				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

				AlertDialog dialog = alert.create();
				dialog.show();
			}
		});
		
		
		
		// Inserting at index 0 while loadFilteredArray counts up puts the highest-numbered project
		// at the top.
		mContainerView.addView(newView, 0);
		// Any row added hides the empty-list placeholder.
		findViewById(android.R.id.empty).setVisibility(View.GONE);
		// The id is the project number that clickedBackground sends on.
		newView.setId(idNumber);
	}


	/**
	 * Walks project numbers 1 to numberOfProjects and adds a row for each displayed project that
	 * passes every filter; each filter is skipped when its value is 0, or empty for the search.
	 */
	public void loadFilteredArray( int filterPrefItemAtPositionStatus, int filterPrefItemAtPositionCraft, int filterPrefItemAtPositionCategory, String filterPrefSearchText ) {
		//Load the projects that match the filter from shared prefs and add them to the container
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		
		// Starts at 1 because project keys are numbered from 1; when numberOfProjects is 0, the
		// loop does not run.
		for(int i = 1; i < numberOfProjects + 1 ; i++) {

			//if projectDisplay is false don't load that particular item
			if(settings.getBoolean("projectDisplayed" + i, false)) {
				int projectStatusItemAtPosition = settings.getInt("projectStatusItemAtPosition" + i, 0);
				// Stored status is offset by one, so filter position 2 matches a project whose
				// stored status is 1.
				if(filterPrefItemAtPositionStatus == 0 || filterPrefItemAtPositionStatus == projectStatusItemAtPosition + 1) {
					int projectCraftItemAtPosition = settings.getInt("projectCraftItemAtPosition" + i, 0);
					if(filterPrefItemAtPositionCraft == 0 || filterPrefItemAtPositionCraft == projectCraftItemAtPosition) {
						String projectName = settings.getString("projectName" + i, "");
						
						// The name match ignores case and accepts any substring, so "sock" matches
						// "Blue Socks".
						if(filterPrefSearchText.equals("") || projectName.toLowerCase().contains( filterPrefSearchText.toLowerCase() ) ) {
							int projectCategoryItemAtPosition = settings.getInt("projectCategoryItemAtPosition" + i, 0);
							if(filterPrefItemAtPositionCategory == 0 || filterPrefItemAtPositionCategory == projectCategoryItemAtPosition) {
								
								// Stays -1, meaning no progress is shown, unless the project has
								// row counting turned on.
								double progressDouble = -1;
								
								boolean projectSettingsShowProjectRowsNumber = settings.getBoolean("projectSettingsShowProjectRowsNumber" + i, false);
								
								if(projectSettingsShowProjectRowsNumber) {

									
									// The total is stored as a string and parsed as an integer.
									String projectSettingsProjectRowsNumber = settings.getString("projectSettingsProjectRowsNumber" + i,  "-1");
									//Find the total number of rows in the project
									
									double rowTotal = Integer.parseInt(projectSettingsProjectRowsNumber);
									
									//if the user has given the total number of rows we should calculate the progress 
									double currentRowNumber = settings.getInt("currentRowNumber" + i, 0);
									//divide current by last for the percentage
									progressDouble = Math.ceil( (currentRowNumber / rowTotal) * 100); 

									float progressFloat = (float) Math.ceil( 100 * currentRowNumber /  Integer.valueOf(projectSettingsProjectRowsNumber) ); 

									
								} 

								// Name read again for the row label.
								String projectNameString = settings.getString("projectName" + i, "");
								

								//add new project to the list
								addItem(projectNameString, i, progressDouble);


								// This runs only if the highest-numbered project passes the
								// filter; one second later it sets the first text1 found in the
								// container, which is the top row, to that project's name.
								if(i == numberOfProjects) {
									//Give the activity time to load and then set the title for the customizeable navbar
									Handler mHandler = new Handler();

									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

											//Load Last Project name into empty container
											String loadLastProjectNameString = settings.getString("projectName" + numberOfProjects, "");
												//Set text view
												((TextView) mContainerView.findViewById(android.R.id.text1)).setText(loadLastProjectNameString);
										}
									}, 1000);
								}



							}
						}
					}
				}
			}
		}
	}

	/**
	 * Saves the project count and tells the backup service the preferences changed, so they can be
	 * backed up.
	 */
	@Override
	public void onDestroy() {
		// Super runs first, then the count is written.
		super.onDestroy();
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		final SharedPreferences.Editor editor = settings.edit(); // get the prefs editor
		// Kept in sync with what onAdd and onAddButton already committed.
		editor.putInt("numberOfProjects", numberOfProjects);
		
		editor.commit(); // apply your edits
		BackupManager bm = new BackupManager(this);

		// Only marks data as changed; the system decides when a backup runs.
		bm.dataChanged();
	}

	@Override
	public void onBackPressed() {
		        // Finishes this screen directly, and the slide-out animation runs on exit.
		        finish();
		    	// 0 means no enter animation for the screen shown next.
		    	overridePendingTransition(0, R.animator.slide_out_right); 
	}

}
