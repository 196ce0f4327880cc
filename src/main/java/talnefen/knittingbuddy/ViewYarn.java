/*
 * Edits one numbered yarn record kept in shared preferences. The yarnNumber extra selects which
 * keys are used. onCreate fills five text fields, the notes and a two-button amount choice.
 * saveData writes them back under the field name plus the number. internalSave saves then
 * finishes, and it serves the save button, the back key and saveAndAddAnother. onDestroy saves
 * again on teardown.
 */
package talnefen.knittingbuddy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class ViewYarn extends LocalAdvertisingActivity {

	GoogleAnalytics analytics;
	Tracker tracker;

	public static final String PREFS_NAME = "MyPrefsFile";

	int clickCounter = 0;

	RadioButton radioButtonNone;
	RadioButton radioButtonSome;

	EditText editTextYarnName;
	EditText editTextYarnWeight;
	EditText editTextYarnColor;
	EditText editTextYarnColorNumber;
	EditText editTextYarnDyeLot;
	EditText editTextDialogNotes;

	/**
	 * Suffix on every key; for example, yarn 4 stores its dye lot under "yarnDyeLot4".
	 */
	int yarnNumber;
	private Bundle getBundle = new Bundle();

	String yarnName;
	String yarnWeight;
	String yarnColor;
	String yarnColorNumber;
	String yarnDyeLot;
	String yarnNotes;
	boolean yarnInUse;

	private ViewGroup mContainerView;
	public static final int NUMBER_OF_NEEDLE_SIZE = 30;

	boolean gotLocation;
	double mLatitude;
	double mLongitude;
	Location mLocation;
	LocationManager mLocationManager;

	public String currentProjectNameBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_yarn_alert);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		// Uses the analytics XML resource for tracker settings and sends one screen-view hit per
		// creation.
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// The Intent must have extras; an absent yarnNumber reads as 0.
		getBundle = this.getIntent().getExtras();
		yarnNumber = getBundle.getInt("yarnNumber");

		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		mContainerView = (ViewGroup) findViewById(R.id.container);

		final SharedPreferences.Editor editor = settings.edit();
		yarnName = settings.getString("yarnName" + yarnNumber, "");
		yarnWeight = settings.getString("yarnWeight" + yarnNumber, "");
		yarnColor = settings.getString("yarnColor" + yarnNumber, "");
		yarnColorNumber = settings.getString("yarnColorNumber" + yarnNumber, "");
		yarnDyeLot = settings.getString("yarnDyeLot" + yarnNumber, "");
		yarnNotes = settings.getString("yarnNotes" + yarnNumber, "");

		// Defaults to true, so a yarn with no saved record opens with the None button checked.
		yarnInUse = settings.getBoolean("yarnInUse" + yarnNumber, true);

		editTextYarnName = (EditText) findViewById(R.id.editTextYarnName);
		editTextYarnWeight = (EditText) findViewById(R.id.editTextYarnWeight);
		editTextYarnColor = (EditText) findViewById(R.id.editTextYarnColor);
		editTextYarnColorNumber = (EditText) findViewById(R.id.editTextYarnColorNumber);
		editTextYarnDyeLot = (EditText) findViewById(R.id.editTextYarnDyeLot);
		editTextDialogNotes = (EditText) findViewById(R.id.editTextDialogNotes);

		radioButtonNone = (RadioButton) findViewById(R.id.amountRemainingNone);
		radioButtonSome = (RadioButton) findViewById(R.id.amountRemainingSome);

		editTextYarnName.setText(yarnName);
		editTextYarnWeight.setText(yarnWeight);
		editTextYarnColor.setText(yarnColor);
		editTextYarnColorNumber.setText(yarnColorNumber);
		editTextYarnDyeLot.setText(yarnDyeLot);

		editTextDialogNotes.setText(yarnNotes);

		// The stored flag maps to the buttons: true checks None and false checks Some. saveData
		// reverses the same mapping, so a load followed by a save keeps the flag unchanged.
		if (yarnInUse) {
			radioButtonNone.setChecked(true);
		} else {
			radioButtonSome.setChecked(true);
		}

		editor.commit();
	}

	public void onResume() {
		super.onResume();
		
		displayLocalBannerAd();
	}

	/**
	 * Text fields are stored exactly as typed, empty strings included, and all values go out in
	 * one commit.
	 */
	public void saveData() {
		String yarnName = editTextYarnName.getText().toString();
		String yarnWeight = editTextYarnWeight.getText().toString();
		String yarnColor = editTextYarnColor.getText().toString();
		String yarnColorNumber = editTextYarnColorNumber.getText().toString();
		String yarnDyeLot = editTextYarnDyeLot.getText().toString();

		String yarnNotes = editTextDialogNotes.getText().toString();

		boolean yarnInUse;

		if (radioButtonNone.isChecked()) {
			yarnInUse = true;
		} else {
			yarnInUse = false;
		}

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("yarnName" + yarnNumber, yarnName);
		editor.putString("yarnWeight" + yarnNumber, yarnWeight);
		editor.putString("yarnColor" + yarnNumber, yarnColor);
		editor.putString("yarnColorNumber" + yarnNumber, yarnColorNumber);
		editor.putString("yarnDyeLot" + yarnNumber, yarnDyeLot);

		editor.putString("yarnNotes" + yarnNumber, yarnNotes);

		editor.putBoolean("yarnInUse" + yarnNumber, yarnInUse);
		
		// Written true on each save and not cleared here, so it marks that this number holds a
		// record.
		editor.putBoolean("yarnDisplayed" + yarnNumber, true);

		editor.commit();

	}

	/**
	 * Also runs after internalSave has finished the screen, so the same values are saved again.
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
	 * Closes the screen only if commit reports success; saveData has already committed the field
	 * values through its own editor.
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
	 * The form is saved and finished, then a new form opens for the next yarn. For example, a
	 * stored numberOfYarns of 2 opens yarn 3 and stores 3.
	 */
	public void saveAndAddAnother(View view) {
		internalSave();
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		int numberOfYarns = settings.getInt("numberOfYarns", 0);

		numberOfYarns = numberOfYarns + 1;
		
		Intent viewYarn = new Intent(this, ViewYarn.class);
		viewYarn.putExtra("yarnNumber", numberOfYarns);
		startActivity(viewYarn);

		editor.putInt("numberOfYarns", numberOfYarns);

		editor.commit();
		
	}

	/**
	 * Back saves through internalSave instead of closing directly.
	 */
	@Override
	public void onBackPressed() {
		internalSave();
	}
}
