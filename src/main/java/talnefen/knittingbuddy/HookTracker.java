/*
 * Lists the user's crochet hooks stored in the shared preferences file and lets the user add,
 * open, delete and filter them. Each hook is keyed by a number from 1 to the stored count
 * numberOfHooks, with per-hook keys such as hookSize, hookType, hookMaterial,
 * hookSizeItemAtPosition, hookDisplayed and hookInUse suffixed by that number. loadArray and the
 * four filter dialogs scan those keys and pass matching hooks to addItem, which inflates a row
 * into mContainerView. onResume and clearFilters empty the container first so rows are not
 * doubled. Deleting only clears a hook's hookDisplayed flag, and opening or adding a hook passes
 * its number to ViewHook.
 */
package talnefen.knittingbuddy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class HookTracker extends LocalAdvertisingActivity {
	
	/**
	 * Inclusive upper bound of the size positions the listing loops scan: positions 0 through 53
	 * give 54 passes, and a hook whose stored hookSizeItemAtPosition lies outside that range is
	 * never listed.
	 */
	public static final int NUMBER_OF_HOOK_SIZE = 53;
	
	int clickCounter = 0; 
	
	/**
	 * Every activity shown here declares this same name, so they all read and write one
	 * preferences file.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * Alternates row colors: addItem paints a row dark when this is false and light when true,
	 * then flips it. It is set only in onCreate, so after a reload the first row's color depends
	 * on how many rows were added before.
	 */
	boolean displayDarkColor;
	
	
	/**
	 * Highest hook number handed out so far; every method that needs it rereads it from
	 * preferences rather than relying on this copy.
	 */
	private int numberOfHooks;
	public String currentProjectNameBase;
	private String projectSettingsSelectedTheme;
	private boolean newUserShowInstructions;
	private boolean userHasPaidForKnittingBuddyPro;
	private boolean userHasProvidedUserData;

	GoogleAnalytics analytics;
	Tracker tracker;
	
	/**
	 * Holds one row per shown hook; cached in onCreate and used by every listing, filtering and
	 * delete step.
	 */
	private ViewGroup mContainerView;
	
	LocationManager mLocationManager;
	Location mLocation;
	double mLatitude;
	double mLongitude;
	boolean gotLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.crochet_tracker_activity);


       	displayDarkColor = false;

        // Sends one screen-view hit each time the activity is created, named after its class, with
        // advertising-id collection turned on.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);
        // Where this tracker is.
        tracker.setScreenName(getLocalClassName());

        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		this.numberOfHooks = settings.getInt("numberOfHooks", 0);

		mContainerView = (ViewGroup) findViewById(R.id.container);

		SharedPreferences.Editor editor = settings.edit();

		editor.commit();

	}
	
	/**
	 * Runs on first display and on every return from another screen, so the list is rebuilt from
	 * preferences each time to reflect whatever was saved while another screen was on top.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Clearing first is required because loadArray only appends rows; without it each resume
		// would duplicate the whole list.
		mContainerView.removeAllViews();
		loadArray();

		displayLocalBannerAd();
	}

	/**
	 * Reserves the next hook number and opens ViewHook for it. Example: with a stored count of 4
	 * the new hook gets number 5 and 5 is written back; since deleting never lowers the count,
	 * numbers are never reused.
	 */
	public void onAddButton(View v) {
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    final SharedPreferences.Editor editor = settings.edit();
	    
	    this.numberOfHooks = settings.getInt("numberOfHooks", 0);

		this.numberOfHooks++;
		
		Intent viewHook = new Intent(HookTracker.this, ViewHook.class);
		viewHook.putExtra("hookNumber", this.numberOfHooks);
		startActivity(viewHook);
		
		editor.putInt("numberOfHooks", this.numberOfHooks);

	   	// commit writes synchronously, so the new count is stored before this method returns.
	   	editor.commit();

	}
	
	/** Executes when the background of a listed hook is clicked */
	public void clickedBackground(View v) {

		getSharedPreferences(PREFS_NAME, 0);
	    
	    // addItem gives each row's root view the hook number as its id, so reading the id here
	    // recovers which hook was tapped; this holds only when v is that root view.
	    int index = v.getId();
	    mContainerView.getHandler().toString();
	    
	    Intent viewHook = new Intent(HookTracker.this, ViewHook.class);
	    viewHook.putExtra("hookNumber", index);
	    
	    startActivity(viewHook);
	    

	}
	
	/**
	 * Builds one row for hook idNumber and inserts it at the top of the container. Because each
	 * row goes to index 0, the last row added ends up first: if loadArray adds hook 2 (size
	 * position 2) and then hook 1 (size position 5), hook 1 appears above hook 2, so larger size
	 * positions are listed higher.
	 */
	@SuppressWarnings("deprecation")
	private void addItem(String hookSize, String hookType, String hookMaterial, final int idNumber, boolean hookInUse) {
		final ViewGroup newView = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.list_hooks, mContainerView, false);
		((TextView) newView.findViewById(android.R.id.text1))
				.setText(hookType + ", " + hookMaterial);
		
		((TextView) newView.findViewById(android.R.id.text2))
		.setText(hookSize);
		
		// The icon shows whether the hook is marked in use.
		if(hookInUse == true)
			((ImageView) newView.findViewById(R.id.hook_in_use)).setImageResource(R.drawable.needle_in_use);
		else
			((ImageView) newView.findViewById(R.id.hook_in_use)).setImageResource(R.drawable.needle_not_in_use);
		
		if(displayDarkColor)
		{
			((LinearLayout) newView.findViewById(R.id.item_background)).setBackgroundColor(Color.parseColor(getString(R.string.light_color)));
			displayDarkColor = false;
		}
		else {
			((LinearLayout) newView.findViewById(R.id.item_background)).setBackgroundColor(Color.parseColor(getString(R.string.dark_color)));
			displayDarkColor = true;
		}

        // Delete asks for confirmation, naming the hook by its stored type, or "Needle" if no type
        // is stored.
        newView.findViewById(R.id.delete_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Set up a preference file
						SharedPreferences settings = getSharedPreferences(
								PREFS_NAME, 0);

						AlertDialog.Builder alert = new AlertDialog.Builder(
								HookTracker.this);

						alert.setTitle("Delete " + settings.getString("hookType"+idNumber, "Needle") + "?");

						alert.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Removing the row and clearing hookDisplayed keep the
										// screen and preferences in step; the hook's other keys
										// remain, but loadArray and the filters skip it from then
										// on because they require hookDisplayed.
										mContainerView.removeView(newView);
										// The empty-state view is made visible only here, when the
										// last row is deleted.
										if (mContainerView.getChildCount() == 0) {
											findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
										}

										// Set up a preference file
										SharedPreferences settings = getSharedPreferences(
												PREFS_NAME, 0);
										SharedPreferences.Editor editor = settings
												.edit();

										editor.putBoolean("hookDisplayed"
												+ idNumber, false);

										editor.commit();

									}
								});

						alert.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Canceled.
									}
								});

						AlertDialog dialog = alert.create();

						dialog.show();

					}
				});

		// Index 0 places the row first; the empty-state view is hidden whenever any row is added.
		mContainerView.addView(newView, 0);
		findViewById(android.R.id.empty).setVisibility(View.GONE);
		newView.setId(idNumber);

	}

	/**
	 * Lists every displayed hook grouped by size position: the outer loop walks positions 0 to 53
	 * and the inner loop walks hook numbers 1 to numberOfHooks, adding a hook on the pass equal to
	 * its stored position. With 10 hooks that is 54 × 10 = 540 position reads. A hook with no
	 * stored position reads as 0 and is added on the first pass.
	 */
	public void loadArray() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
	    this.numberOfHooks = settings.getInt("numberOfHooks", 0);

		// List the hooks ordered by their size position
		for(int j = 0; j <= NUMBER_OF_HOOK_SIZE; j++)
		{
			for (int i = 1; i < (this.numberOfHooks + 1); i++) {
				if (settings.getInt("hookSizeItemAtPosition" + i, 0) == j) {
					// Hooks never saved as displayed, or already deleted, read as false and are
					// skipped.
					if(settings.getBoolean("hookDisplayed" + i, false))
						{
							// Missing string keys fall back to the visible text "error, contact
							// developer".
							addItem(settings.getString("hookSize" + i, "error, contact developer"), settings.getString("hookType" + i, "error, contact developer"), settings.getString("hookMaterial" + i, "error, contact developer"), i, settings.getBoolean("hookInUse"+i, false));
						}
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    SharedPreferences.Editor editor = settings.edit();
	   	editor.commit();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.needle_tracker_menu, menu);
		return true;
	}
	 /**
	  * Each menu item runs the matching filter or clears the filters; the null view only fills
	  * their View parameter, which none of them reads. Returning false lets the framework continue
	  * its usual handling of the item.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	View v = null;
	        int id = item.getItemId();

	        if (id == R.id.by_size) {
	        	filterBySize(v);
	        }
	        else if (id == R.id.by_material) {
	        	filterByMaterial(v);
	        }

	        else if (id == R.id.by_type) {
	        	filterByType(v);
	        }

	        else if (id == R.id.by_in_use) {
	        	filterByInUse(v);
	        }

	        else if (id == R.id.clear_filters) {
	        	clearFilters(v);
	        }

	        return false;
	    }
	    
	    /**
	     * Shows every displayed hook again by rebuilding the list the same way onResume does.
	     */
	    public void clearFilters(View v)
	    {
	    	mContainerView.removeAllViews();
			loadArray();
	    }
	    
	    /**
	     * Opens a dialog with a size spinner; Save rebuilds the list with the same size-ordered
	     * scan as loadArray but keeps only hooks whose stored hookSizeItemAtPosition equals the
	     * selected spinner index. Cancel closes the dialog without touching the list.
	     */
	    public void filterBySize(View v) {
	    	
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.add_hook_alert_filter_size);
			dialog.setTitle(getString(R.string.filter)+ " " + getString(R.string.by_size));
			
			final Spinner spinnerNeedleSize = (Spinner) dialog.findViewById(R.id.spinnerNeedleSize);

			
	
			// if save button is clicked, apply the filter and close the custom dialog
			Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
			dialogButtonSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					// The current rows are dropped before the filtered ones are added, so the
					// result shows only matching hooks.
					mContainerView.removeAllViews();
					
					spinnerNeedleSize.getItemAtPosition(spinnerNeedleSize.getSelectedItemPosition()).toString();
					int hookSizeItemAtPosition = spinnerNeedleSize.getSelectedItemPosition();
				    
				    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				    
				    numberOfHooks = settings.getInt("numberOfHooks", 0);
					
					for(int j = 0; j <= NUMBER_OF_HOOK_SIZE; j++)
					{
						for (int i = 1; i < (numberOfHooks + 1); i++) {
							if (settings.getInt("hookSizeItemAtPosition" + i, 0) == j) {
								if(settings.getBoolean("hookDisplayed" + i, false)) {
									// Spinner index and stored position are compared as numbers:
									// selecting the third entry (index 2) keeps hooks whose stored
									// position is 2.
									if(settings.getInt("hookSizeItemAtPosition" + i, -1) == hookSizeItemAtPosition )
									addItem(settings.getString("hookSize" + i, "error, contact developer"), settings.getString("hookType" + i, "error, contact developer"), settings.getString("hookMaterial" + i, "error, contact developer"), i, settings.getBoolean("hookInUse"+i, false));
								}
							}
						}
					}
					
					dialog.dismiss();
				}
			});
	
			// if cancel button is clicked, close the custom dialog
			Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
			dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
			
			
			dialog.show();

	    }
	   
	    
	    /**
	     * Same flow as filterBySize, matching hookMaterialItemAtPosition against the selected
	     * material index; matching hooks stay ordered by size position.
	     */
	    public void filterByMaterial(View v) {
	    	
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.add_hook_alert_filter_material);
			dialog.setTitle(getString(R.string.filter)+ " " + getString(R.string.by_material));
			
			final Spinner spinnerNeedleMaterial = (Spinner) dialog.findViewById(R.id.spinnerNeedleMaterial);
	
	
			// if save button is clicked, apply the filter and close the custom dialog
			Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
			dialogButtonSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					mContainerView.removeAllViews();
					
					spinnerNeedleMaterial.getItemAtPosition(spinnerNeedleMaterial.getSelectedItemPosition()).toString();
					int hookMaterialItemAtPosition = spinnerNeedleMaterial.getSelectedItemPosition();
				    
				    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				    
				    numberOfHooks = settings.getInt("numberOfHooks", 0);
					
					for(int j = 0; j <= NUMBER_OF_HOOK_SIZE; j++)
					{
						for (int i = 1; i < (numberOfHooks + 1); i++) {
							if (settings.getInt("hookSizeItemAtPosition" + i, 0) == j) {
								if(settings.getBoolean("hookDisplayed" + i, false)) {
									// A hook with no stored material position reads as -1, which a
									// selected spinner index (0 or above) never equals, so such a
									// hook is not shown by this filter.
									if(settings.getInt("hookMaterialItemAtPosition" + i, -1) == hookMaterialItemAtPosition )
									addItem(settings.getString("hookSize" + i, "error, contact developer"), settings.getString("hookType" + i, "error, contact developer"), settings.getString("hookMaterial" + i, "error, contact developer"), i, settings.getBoolean("hookInUse"+i, false));
								}
							}
						}
					}
					
					dialog.dismiss();
				}
			});
	
			// if cancel button is clicked, close the custom dialog
			Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
			dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
			
			
			dialog.show();

	    }
	    
	    
	    /**
	     * Same flow as filterBySize, matching hookTypeItemAtPosition against the selected type
	     * index.
	     */
	    public void filterByType(View v) {
	    	
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.add_hook_alert_filter_type);
			dialog.setTitle(getString(R.string.filter)+ " " + getString(R.string.by_type));
			
			final Spinner spinnerNeedleType = (Spinner) dialog.findViewById(R.id.spinnerNeedleType);
	
	
			// if save button is clicked, apply the filter and close the custom dialog
			Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
			dialogButtonSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					mContainerView.removeAllViews();
					
					spinnerNeedleType.getItemAtPosition(spinnerNeedleType.getSelectedItemPosition()).toString();
					int hookTypeItemAtPosition = spinnerNeedleType.getSelectedItemPosition();
				    
				    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				    
				    numberOfHooks = settings.getInt("numberOfHooks", 0);
					
					for(int j = 0; j <= NUMBER_OF_HOOK_SIZE; j++)
					{
						for (int i = 1; i < (numberOfHooks + 1); i++) {
							if (settings.getInt("hookSizeItemAtPosition" + i, 0) == j) {
								if(settings.getBoolean("hookDisplayed" + i, false)) {
									if(settings.getInt("hookTypeItemAtPosition" + i, -1) == hookTypeItemAtPosition )
									addItem(settings.getString("hookSize" + i, "error, contact developer"), settings.getString("hookType" + i, "error, contact developer"), settings.getString("hookMaterial" + i, "error, contact developer"), i, settings.getBoolean("hookInUse"+i, false));
								}
							}
						}
					}
					
					dialog.dismiss();
				}
			});
	
			// if cancel button is clicked, close the custom dialog
			Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
			dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
			
			
			dialog.show();

	    }
	    
	    
	    /**
	     * Same flow, keeping hooks whose hookInUse flag equals the checkbox: checked shows hooks
	     * in use, unchecked shows hooks not in use, so one filter run never shows both.
	     */
	    public void filterByInUse(View v) {
	    	
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.add_needle_alert_filter_in_use);
			dialog.setTitle(getString(R.string.filter)+ " " + getString(R.string.by_in_use));
			
			final CheckBox inUseCheckbox = (CheckBox) dialog.findViewById(R.id.inUseCheckbox);
	
	
			// if save button is clicked, apply the filter and close the custom dialog
			Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
			dialogButtonSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					mContainerView.removeAllViews();
					
					boolean hookInUse = inUseCheckbox.isChecked();
				    
				    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				    
				    numberOfHooks = settings.getInt("numberOfHooks", 0);
					
					for(int j = 0; j <= NUMBER_OF_HOOK_SIZE; j++)
					{
						for (int i = 1; i < (numberOfHooks + 1); i++) {
							if (settings.getInt("hookSizeItemAtPosition" + i, 0) == j) {
								if(settings.getBoolean("hookDisplayed" + i, false)) {
									// A missing hookInUse reads as false, so such hooks appear
									// only when the checkbox is unchecked.
									if(settings.getBoolean("hookInUse" + i, false) == hookInUse )
									addItem(settings.getString("hookSize" + i, "error, contact developer"), settings.getString("hookType" + i, "error, contact developer"), settings.getString("hookMaterial" + i, "error, contact developer"), i, settings.getBoolean("hookInUse"+i, false));
								}
							}
						}
					}
					
					dialog.dismiss();
				}
			});
	
			// if cancel button is clicked, close the custom dialog
			Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
			dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
			
			
			dialog.show();

	    }
	   
	/**
	 * Finishes and then sets the exit animation: 0 gives the screen underneath no entering
	 * animation while this one slides out to the right; overridePendingTransition must follow
	 * finish to apply to it.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}
	
}
