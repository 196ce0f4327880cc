/*
 * Edits one numbered hook record kept in shared preferences. The record number arrives as an
 * Intent extra. onCreate fills the spinners, notes field and checkbox from keys made of a field
 * name plus that number, and saveData writes the form back under the same keys. The save button,
 * the back key and saveAndAddAnother all go through internalSave, which saves and closes the
 * screen, and onDestroy saves once more as the activity goes away.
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

public class ViewHook extends LocalAdvertisingActivity {

	GoogleAnalytics analytics;
	Tracker tracker;

	public static final String PREFS_NAME = "MyPrefsFile";

	int clickCounter = 0;

	Spinner spinnerHookType;
	Spinner spinnerHookSize;
	Spinner spinnerHookMaterial;

	int hookTypeItemAtPosition;
	int hookSizeItemAtPosition;
	int hookMaterialItemAtPosition;

	CheckBox inUseCheckbox;

	EditText editTextDialogNotes;

	/**
	 * Suffix on every preference key this screen reads or writes; for example, hook 3 keeps its
	 * notes under "hookNotes3".
	 */
	int hookNumber;
	private Bundle getBundle = new Bundle();

	String hookNotes;
	boolean hookInUse;

	private ViewGroup mContainerView;

	boolean gotLocation;
	double mLatitude;
	double mLongitude;
	Location mLocation;
	LocationManager mLocationManager;

	public String currentProjectNameBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_hook_alert);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		// Tracker settings come from the analytics XML resource, and each creation sends one
		// screen-view hit named after this activity class.
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// The starting Intent must carry extras. Bundle.getInt gives 0 when hookNumber is absent,
		// so such a launch edits record 0.
		getBundle = this.getIntent().getExtras();
		hookNumber = getBundle.getInt("hookNumber");

		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		mContainerView = (ViewGroup) findViewById(R.id.container);

		final SharedPreferences.Editor editor = settings.edit();
		hookNotes = settings.getString("hookNotes" + hookNumber, "");

		// Selections are restored from stored spinner indexes rather than item text. A hook that
		// was never saved gets index 0, the first entry of each spinner, and an unchecked in-use
		// box.
		hookTypeItemAtPosition = settings.getInt("hookTypeItemAtPosition" + hookNumber, 0);
		hookSizeItemAtPosition = settings.getInt("hookSizeItemAtPosition" + hookNumber, 0);
		hookMaterialItemAtPosition = settings.getInt("hookMaterialItemAtPosition" + hookNumber, 0);
		hookInUse = settings.getBoolean("hookInUse" + hookNumber, false);

		spinnerHookType = (Spinner) findViewById(R.id.spinnerNeedleType);
		spinnerHookSize = (Spinner) findViewById(R.id.spinnerNeedleSize);
		spinnerHookMaterial = (Spinner) findViewById(R.id.spinnerNeedleMaterial);

		editTextDialogNotes = (EditText) findViewById(R.id.editTextDialogNotes);
		inUseCheckbox = (CheckBox) findViewById(R.id.inUseCheckbox);

		editTextDialogNotes.setText(hookNotes);

		spinnerHookType.setSelection(hookTypeItemAtPosition);
		spinnerHookSize.setSelection(hookSizeItemAtPosition);
		spinnerHookMaterial.setSelection(hookMaterialItemAtPosition);
		inUseCheckbox.setChecked(hookInUse);

		editor.commit();
	}

	public void onResume() {
		super.onResume();
		
		displayLocalBannerAd();

	}

	/**
	 * Reads the whole form and commits it in one preferences transaction. Each spinner is stored
	 * twice: its shown text, and its index for onCreate to restore.
	 */
	public void saveData() {

		String hookType = spinnerHookType.getItemAtPosition(spinnerHookType.getSelectedItemPosition()).toString();
		String hookSize = spinnerHookSize.getItemAtPosition(spinnerHookSize.getSelectedItemPosition()).toString();
		String hookMaterial = spinnerHookMaterial.getItemAtPosition(spinnerHookMaterial.getSelectedItemPosition()).toString();

		int hookTypeItemAtPosition = spinnerHookType.getSelectedItemPosition();
		int hookSizeItemAtPosition = spinnerHookSize.getSelectedItemPosition();
		int hookMaterialItemAtPosition = spinnerHookMaterial.getSelectedItemPosition();

		EditText editTextDialogNotes = (EditText) findViewById(R.id.editTextDialogNotes);
		String hookNotes = editTextDialogNotes.getText().toString();

		boolean hookInUse = inUseCheckbox.isChecked();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("hookType" + hookNumber, hookType);
		editor.putString("hookSize" + hookNumber, hookSize);
		editor.putString("hookMaterial" + hookNumber, hookMaterial);

		editor.putInt("hookTypeItemAtPosition" + hookNumber, hookTypeItemAtPosition);
		editor.putInt("hookSizeItemAtPosition" + hookNumber, hookSizeItemAtPosition);
		editor.putInt("hookMaterialItemAtPosition" + hookNumber, hookMaterialItemAtPosition);

		editor.putString("hookNotes" + hookNumber, hookNotes);

		editor.putBoolean("hookInUse" + hookNumber, hookInUse);
		
		// Written true on every save and never cleared here, so it marks that a record exists
		// under this number.
		editor.putBoolean("hookDisplayed" + hookNumber, true);

		editor.commit();

	}

	/**
	 * Also runs after the finish() in internalSave, so the record is written a second time with
	 * the values the form still holds.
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
	 * The screen closes only when commit reports success; saveData commits its own edits through a
	 * separate editor.
	 */
	public void internalSave() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		saveData();

		if (editor.commit()) {
			this.finish();
			this.overridePendingTransition(0, R.animator.slide_out_right);
		}

	}

	public void save(View view) {
		internalSave();
	}

	/**
	 * finish() inside internalSave does not stop this method, so the next form still opens. For
	 * example, a stored numberOfHooks of 4 opens hook 5 and stores 5 as the new count.
	 */
	public void saveAndAddAnother(View view) {
		internalSave();
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		int numberOfHooks = settings.getInt("numberOfHooks", 0);

		numberOfHooks = numberOfHooks + 1;
		
		Intent viewHook = new Intent(this, ViewHook.class);
		viewHook.putExtra("hookNumber", numberOfHooks);
		startActivity(viewHook);

		editor.putInt("numberOfHooks", numberOfHooks);

		editor.commit();
		
	}

	/**
	 * Replaces the default back action; the screen saves and closes through internalSave, and
	 * stays open if commit fails.
	 */
	@Override
	public void onBackPressed() {
		internalSave();
	}
}
