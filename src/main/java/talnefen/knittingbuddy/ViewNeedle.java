/*
 * Edits one numbered needle record kept in shared preferences. The Intent extra needleNumber picks
 * the record. onCreate loads the length and notes text, four spinner indexes and the in-use flag
 * into the form. saveData reads the form back, sends an analytics event and commits every field
 * under keys built from the field name plus the number. Saving, the back key and saveAndAddAnother
 * all run internalSave, which saves and finishes, and onDestroy saves again as the activity is
 * torn down.
 */
package talnefen.knittingbuddy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class ViewNeedle extends LocalAdvertisingActivity {

	GoogleAnalytics analytics;
	Tracker tracker;

	public static final String PREFS_NAME = "MyPrefsFile";

	int clickCounter = 0;

	Spinner spinnerNeedleType;
	Spinner spinnerNeedleSize;
	Spinner spinnerNeedleLengthUnit;
	Spinner spinnerNeedleMaterial;

	int needleTypeItemAtPosition;
	int needleSizeItemAtPosition;
	int needleLengthUnitItemAtPosition;
	int needleMaterialItemAtPosition;

	CheckBox inUseCheckbox;

	EditText editTextNeedleLength;
	EditText editTextDialogNotes;

	/**
	 * Suffix on every preference key used here; for example, needle 2 keeps its length under
	 * "needleLength2".
	 */
	int needleNumber;
	private Bundle getBundle = new Bundle();

	String needleLength;
	String needleNotes;
	boolean needleInUse;

	private ViewGroup mContainerView;

	boolean gotLocation;
	double mLatitude;
	double mLongitude;
	Location mLocation;
	LocationManager mLocationManager;

	public String currentProjectNameBase;
	
	private String projectSettingsSelectedTheme;
	private boolean newUserShowInstructions;
	
	private boolean userHasPaidForKnittingBuddyPro;
	private boolean userHasProvidedUserData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_needle_alert);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		// Tracker configuration comes from the analytics XML resource, and one screen-view hit is
		// sent per creation, named after this class.
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// The launching Intent must carry extras. A missing needleNumber key reads as 0 through
		// Bundle.getInt.
		getBundle = this.getIntent().getExtras();
		needleNumber = getBundle.getInt("needleNumber");

		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		mContainerView = (ViewGroup) findViewById(R.id.container);

		final SharedPreferences.Editor editor = settings.edit();
		// Text fields default to empty strings, and all four spinners default to index 0 when no
		// record exists yet.
		needleLength = settings.getString("needleLength" + needleNumber, "");
		needleNotes = settings.getString("needleNotes" + needleNumber, "");

		needleTypeItemAtPosition = settings.getInt("needleTypeItemAtPosition" + needleNumber, 0);
		needleSizeItemAtPosition = settings.getInt("needleSizeItemAtPosition" + needleNumber, 0);
		needleLengthUnitItemAtPosition = settings.getInt("needleLengthUnitItemAtPosition" + needleNumber, 0);
		needleMaterialItemAtPosition = settings.getInt("needleMaterialItemAtPosition" + needleNumber, 0);
		// A needle with no saved record starts with the in-use box unchecked.
		needleInUse = settings.getBoolean("needleInUse" + needleNumber, false);

		spinnerNeedleType = (Spinner) findViewById(R.id.spinnerNeedleType);
		spinnerNeedleSize = (Spinner) findViewById(R.id.spinnerNeedleSize);
		spinnerNeedleLengthUnit = (Spinner) findViewById(R.id.spinnerNeedleLengthUnit);
		spinnerNeedleMaterial = (Spinner) findViewById(R.id.spinnerNeedleMaterial);

		editTextNeedleLength = (EditText) findViewById(R.id.editTextNeedleLength);
		editTextDialogNotes = (EditText) findViewById(R.id.editTextDialogNotes);
		inUseCheckbox = (CheckBox) findViewById(R.id.inUseCheckbox);

		editTextNeedleLength.setText(needleLength);
		editTextDialogNotes.setText(needleNotes);

		spinnerNeedleType.setSelection(needleTypeItemAtPosition);
		spinnerNeedleSize.setSelection(needleSizeItemAtPosition);
		spinnerNeedleLengthUnit.setSelection(needleLengthUnitItemAtPosition);
		spinnerNeedleMaterial.setSelection(needleMaterialItemAtPosition);
		inUseCheckbox.setChecked(needleInUse);

		editor.commit();
	}

	public void onResume() {
		super.onResume();
		
		displayLocalBannerAd();

	}

	/**
	 * The NeedleAdded event is sent on every call, including the one from onDestroy, whether the
	 * record is new or edited.
	 */
	public void saveData() {

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.send(new HitBuilders.EventBuilder().setCategory("NeedleAdded").setAction("NeedleAdded").setLabel("NeedleAdded").build());

		// The length is stored as raw text without parsing, so any entry, including an empty one,
		// is kept as typed.
		String needleLength = editTextNeedleLength.getText().toString();

		// Each spinner's display text is saved for reading elsewhere, and its index is saved so
		// onCreate can restore the selection.
		String needleType = spinnerNeedleType.getItemAtPosition(spinnerNeedleType.getSelectedItemPosition()).toString();
		String needleSize = spinnerNeedleSize.getItemAtPosition(spinnerNeedleSize.getSelectedItemPosition()).toString();
		String needleLengthUnit = spinnerNeedleLengthUnit.getItemAtPosition(spinnerNeedleLengthUnit.getSelectedItemPosition()).toString();
		String needleMaterial = spinnerNeedleMaterial.getItemAtPosition(spinnerNeedleMaterial.getSelectedItemPosition()).toString();

		int needleTypeItemAtPosition = spinnerNeedleType.getSelectedItemPosition();
		int needleSizeItemAtPosition = spinnerNeedleSize.getSelectedItemPosition();
		int needleLengthUnitItemAtPosition = spinnerNeedleLengthUnit.getSelectedItemPosition();
		int needleMaterialItemAtPosition = spinnerNeedleMaterial.getSelectedItemPosition();

		EditText editTextDialogNotes = (EditText) findViewById(R.id.editTextDialogNotes);
		String needleNotes = editTextDialogNotes.getText().toString();

		boolean needleInUse = inUseCheckbox.isChecked();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("needleLength" + needleNumber, needleLength);
		editor.putString("needleType" + needleNumber, needleType);
		editor.putString("needleSize" + needleNumber, needleSize);
		editor.putString("needleLengthUnit" + needleNumber, needleLengthUnit);
		editor.putString("needleMaterial" + needleNumber, needleMaterial);

		editor.putInt("needleTypeItemAtPosition" + needleNumber, needleTypeItemAtPosition);
		editor.putInt("needleSizeItemAtPosition" + needleNumber, needleSizeItemAtPosition);
		editor.putInt("needleLengthUnitItemAtPosition" + needleNumber, needleLengthUnitItemAtPosition);
		editor.putInt("needleMaterialItemAtPosition" + needleNumber, needleMaterialItemAtPosition);

		editor.putString("needleNotes" + needleNumber, needleNotes);

		editor.putBoolean("needleInUse" + needleNumber, needleInUse);
		
		// Set true on every save and never cleared here; it flags that a record exists under this
		// number.
		editor.putBoolean("needleDisplayed" + needleNumber, true);

		editor.commit();

	}

	/**
	 * Runs after the finish() in internalSave as well, so the same form values are written and
	 * committed a second time.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		saveData();
		editor.commit();
	}

	/**
	 * finish() and the slide-out animation run only when commit returns true. The values
	 * themselves are committed inside saveData through its own editor.
	 */
	public void internalSave() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		saveData();

		if (editor.commit()) {
			this.finish();
			// Gives no enter animation to the screen beneath and slides this one out to the right.
			this.overridePendingTransition(0, R.animator.slide_out_right);
		}

	}

	public void save(View view) {
		internalSave();
	}

	/**
	 * The current form is saved and finished first, then a new form opens for the next number. For
	 * example, a stored numberOfNeedles of 7 starts needle 8 and stores 8.
	 */
	public void saveAndAddAnother(View view) {
		internalSave();
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		int numberOfNeedles = settings.getInt("numberOfNeedles", 0);

		numberOfNeedles = numberOfNeedles + 1;
		
		Intent viewNeedle = new Intent(this, ViewNeedle.class);
		viewNeedle.putExtra("needleNumber", numberOfNeedles);
		startActivity(viewNeedle);

		editor.putInt("numberOfNeedles", numberOfNeedles);

		editor.commit();
		
	}

	/**
	 * Back is routed through internalSave instead of the default finish, so leaving always
	 * attempts a save first.
	 */
	@Override
	public void onBackPressed() {
		internalSave();
	}
}
