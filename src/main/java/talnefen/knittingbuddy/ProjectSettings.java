/*
 * Shows and edits the settings of one knitting project, picked by the "projectNumber" intent
 * extra, and keeps every value in one shared preferences file. Nearly every key is a fixed name
 * with the project number appended, so each project has its own copy of every setting. onCreate
 * reads the stored values into fields and then into checkboxes, a radio group and number text
 * views. From then on the views hold the live state: the plus and minus handlers read and rewrite
 * the text views directly. onSettingsSave copies the view state back into the fields and writes
 * all keys in one commit; it runs from onBackPressed and again from onDestroy. The repeat-counter
 * handlers and the image picker write a few keys at once rather than waiting for the save.
 */
package talnefen.knittingbuddy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Settings activity; the banner ad call in onCreate comes from the LocalAdvertisingActivity base
 * class, and the public (View) handlers below have the signature that layout click attributes
 * require.
 */
public class ProjectSettings extends LocalAdvertisingActivity {

	/**
	 * Name of the preferences file that every read and write in this class goes through; each call
	 * opens it with mode 0, which is Context.MODE_PRIVATE.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	private CheckBox hapticFeedbackCheckbox;

	private CheckBox projectSettingsShowPatternImageCheckBox;
	private CheckBox projectSettingsShowPatternWebsiteCheckBox;
	private CheckBox projectSettingsShowRepeatRowsCheckBox;

	/**
	 * Set only inside setBackgroundColor, which reads it fresh from preferences each time it runs.
	 */
	private String projectSettingsSelectedTheme;
	/**
	 * Total project rows, kept as the decimal string shown in the number_project_rows view and
	 * stored as a string, not an int.
	 */
	private String projectSettingsProjectRowsNumber;
	/**
	 * Counters one to five each keep an end-row number and a start-row number as decimal strings
	 * (defaults "2" and "1"); the unsuffixed pair belongs to counter one and the suffixes 2 to 5
	 * match the view ids.
	 */
	private String projectSettingsRepeatRowsNumber;
	private String projectSettingsRepeatRowsStartNumber;

	private String projectSettingsRepeatRowsNumber2;
	private String projectSettingsRepeatRowsStartNumber2;

	private String projectSettingsRepeatRowsNumber3;
	private String projectSettingsRepeatRowsStartNumber3;

	private String projectSettingsRepeatRowsNumber4;
	private String projectSettingsRepeatRowsStartNumber4;

	private String projectSettingsRepeatRowsNumber5;
	private String projectSettingsRepeatRowsStartNumber5;

	/**
	 * Boxed flags filled by auto-unboxing from getBoolean in onCreate, so they are non-null once
	 * onCreate has run.
	 */
	private Boolean projectSettingsShowProjectRowsNumber;
	private CheckBox projectSettingsShowProjectRowsNumberCheckBox;

	private Boolean projectSettingsShowPatternLine;
	private CheckBox projectSettingsShowPatternLineCheckBox;

	private Boolean projectSettingsShowPatternImage;
	private Boolean projectSettingsShowPatternWebsite;
	private Boolean projectSettingsShowRepeatRows;
	private Boolean projectSettingsMultiRepeatEnabled;
	private CheckBox projectSettingsMultiRepeatEnabledCheckBox;

	/**
	 * Read from a global key with no project suffix, so it applies to every project; when false,
	 * the pattern line and pattern website controls are forced off and disabled.
	 */
	private boolean userHasPaidForKnittingBuddyPro;

	/**
	 * Appended to every per-project key, e.g. project 3 reads "projectSettingsProjectRowsNumber3".
	 */
	int projectNumber;
	String projectName;
	String patternWebsite;

	/**
	 * Looked up in onCreate and read again in onSettingsSave, so onSettingsSave relies on onCreate
	 * having run first.
	 */
	public RadioGroup repeatRadioGroup;

	/**
	 * Request code passed to startActivityForResult so onActivityResult can tell the image pick
	 * apart from other results.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;

	GoogleAnalytics analytics;
	Tracker tracker;

	//You need this line of code to initialize the Bundle getBundle
	private Bundle getBundle = new Bundle();

	/**
	 * Paints the ScrollView behind the page according to the project's saved theme, so it must run
	 * after setContentView has inflated the layout.
	 */
	public void setBackgroundColor()
	{
		// Get our SharedPreferences object
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// A project with no saved theme falls back to "blue", which leaves the background
		// untouched.
		projectSettingsSelectedTheme = settings.getString("projectSettingsSelectedTheme" + projectNumber, "blue");

		ScrollView music_settings = (ScrollView) findViewById(R.id.music_settings);

		// Each theme and its "_2" variant get the same background; a theme name that matches none
		// of these branches also keeps the layout's own background.
		if (projectSettingsSelectedTheme.equals("blue")
				|| projectSettingsSelectedTheme.equals("blue_2"))
		{
			// Blue keeps the default background
		}
		else if (projectSettingsSelectedTheme.equals("green")
				|| projectSettingsSelectedTheme.equals("green_2"))
		{
			music_settings.setBackgroundColor(Color.parseColor("#E4EDD3"));
		}
		else if (projectSettingsSelectedTheme.equals("purple")
				|| projectSettingsSelectedTheme.equals("purple_2"))
		{
			music_settings.setBackgroundColor(Color.parseColor("#E6E0EC"));
		}
		else if (projectSettingsSelectedTheme.equals("orange")
				|| projectSettingsSelectedTheme.equals("orange_2"))
		{
			music_settings.setBackgroundColor(Color.parseColor("#FBCD9B"));
		}
		else if (projectSettingsSelectedTheme.equals("silver")
				|| projectSettingsSelectedTheme.equals("silver_2"))
		{
			music_settings.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		else if (projectSettingsSelectedTheme.equals("pink")
				|| projectSettingsSelectedTheme.equals("pink_2"))
		{
			music_settings.setBackgroundColor(Color.parseColor("#FFEBF5"));
		}
		else if (projectSettingsSelectedTheme.equals("green_man")
				|| projectSettingsSelectedTheme.equals("green_man_2"))
		{
			// Light Green
			music_settings.setBackgroundColor(Color.parseColor("#E4EDD3"));
		}
		else if (projectSettingsSelectedTheme.equals("yellow")
				|| projectSettingsSelectedTheme.equals("yellow_2"))
		{
			// "yellow" and "smiley" share this value, just as "game" and "skull" share the gray
			// below.
			music_settings.setBackgroundColor(Color.parseColor("#FFFFE0"));
		}
		else if (projectSettingsSelectedTheme.equals("game")
				|| projectSettingsSelectedTheme.equals("game_2"))
		{
			// Slightly darker gray
			music_settings.setBackgroundColor(Color.parseColor("#D9D9D9"));
		}
		else if (projectSettingsSelectedTheme.equals("skull")
				|| projectSettingsSelectedTheme.equals("skull_2"))
		{
			// Slightly darker gray
			music_settings.setBackgroundColor(Color.parseColor("#D9D9D9"));
		}
		else if (projectSettingsSelectedTheme.equals("record")
				|| projectSettingsSelectedTheme.equals("record_2"))
		{
			// Light Pink
			music_settings.setBackgroundColor(Color.parseColor("#FFDDEE"));
		}
		else if (projectSettingsSelectedTheme.equals("smiley")
				|| projectSettingsSelectedTheme.equals("smiley_2"))
		{
			// Light Yellow
			music_settings.setBackgroundColor(Color.parseColor("#FFFFE0"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The analytics setup and the screen-view hit happen before the layout is set, so they do
		// not depend on any view.
		super.onCreate(savedInstanceState);

		// Create an analytics instance
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		// Only error-level messages from the analytics library reach the log.
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		// The tracker is configured from the analytics XML resource.
		Tracker tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);

		// Get tracker and send data to Google Analytics
		tracker.setScreenName(this.getLocalClassName());
		// Sends one screen-view hit named after the activity class (getLocalClassName gives the
		// name relative to the app package) each time the activity is created.
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Assign the getBundle the extras from the intent
		getBundle = this.getIntent().getExtras();
		// Bundle.getInt returns 0 when the extra is absent, so a launch without "projectNumber"
		// works on the keys ending in "0".
		projectNumber = getBundle.getInt("projectNumber");

		// Get our SharedPreferences object
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		// The layout has to be inflated before setBackgroundColor and the findViewById calls
		// below, which would otherwise get null views.
		setContentView(R.layout.project_settings_page);

		// Set the background color
		setBackgroundColor();

		// Defaults for first use: no repeat counters, multi-repeat off, each counter running from
		// start 1 to end 2.
		userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
		projectSettingsShowRepeatRows = settings.getBoolean("projectSettingsShowRepeatRows" + projectNumber, false);
		projectSettingsMultiRepeatEnabled = settings.getBoolean("projectSettingsMultiRepeatEnabled" + projectNumber, false);
		projectSettingsRepeatRowsNumber = settings.getString("projectSettingsRepeatRowsNumber" + projectNumber, "2");
		projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber" + projectNumber, "1");

		projectSettingsRepeatRowsNumber2 = settings.getString("projectSettingsRepeatRowsNumber2" + projectNumber, "2");
		projectSettingsRepeatRowsStartNumber2 = settings.getString("projectSettingsRepeatRowsStartNumber2" + projectNumber, "1");

		projectSettingsRepeatRowsNumber3 = settings.getString("projectSettingsRepeatRowsNumber3" + projectNumber, "2");
		projectSettingsRepeatRowsStartNumber3 = settings.getString("projectSettingsRepeatRowsStartNumber3" + projectNumber, "1");

		projectSettingsRepeatRowsNumber4 = settings.getString("projectSettingsRepeatRowsNumber4" + projectNumber, "2");
		projectSettingsRepeatRowsStartNumber4 = settings.getString("projectSettingsRepeatRowsStartNumber4" + projectNumber, "1");

		projectSettingsRepeatRowsNumber5 = settings.getString("projectSettingsRepeatRowsNumber5" + projectNumber, "2");
		projectSettingsRepeatRowsStartNumber5 = settings.getString("projectSettingsRepeatRowsStartNumber5" + projectNumber, "1");

		// The pattern line, the row total display, the pattern image and the website all default
		// to off; the project row total defaults to "50".
		projectSettingsShowPatternLine = settings.getBoolean("projectSettingsShowPatternLine" + projectNumber, false);
		projectSettingsProjectRowsNumber = settings.getString("projectSettingsProjectRowsNumber" + projectNumber, "50");
		// If no name was ever stored, the title shows this fallback text followed by the settings
		// label.
		projectName = settings.getString("projectName" + projectNumber, "Error Obtaining Project Name");

		projectSettingsShowProjectRowsNumber = settings.getBoolean("projectSettingsShowProjectRowsNumber" + projectNumber, false);
		projectSettingsShowPatternImage = settings.getBoolean("projectSettingsShowPatternImage" + projectNumber, false);
		projectSettingsShowPatternWebsite = settings.getBoolean("projectSettingsShowPatternWebsite" + projectNumber, false);
		// An empty string leaves the website field blank.
		patternWebsite = settings.getString("patternWebsite" + projectNumber, "");

		//If the pattern website is shown, the pattern image is not
		if(projectSettingsShowPatternWebsite && projectSettingsShowPatternImage)
		{
			// The two checkbox listeners are attached only at the end of onCreate, so the
			// setChecked calls below cannot enforce the image/website exclusion; it is enforced
			// here on the loaded values instead, and the website wins.
			projectSettingsShowPatternImage = false;
		}

		// Display the ad for this page
		displayLocalBannerAd();

		// The two stored flags map to three radio choices: repeat rows off gives "none" whatever
		// the multi flag says; on with multi off gives "one"; on with multi on gives "multi".
		repeatRadioGroup = (RadioGroup) findViewById(R.id.radio_group_repeat_rows);
		if(projectSettingsShowRepeatRows == false)
		{
			repeatRadioGroup.check(R.id.repeatNone);
		}
		else if(projectSettingsMultiRepeatEnabled == false)
		{
			repeatRadioGroup.check(R.id.repeatOne);
		}
		else
		{
			repeatRadioGroup.check(R.id.repeatMulti);
		}

		// The multi option and the table for counters two to five exist in the layout but are
		// shown only when the screen_type string resource is "tablet".
		RadioButton repeatMulti = (RadioButton) findViewById(R.id.repeatMulti);

		TableLayout repeatTable2To5 = (TableLayout) findViewById(R.id.table_repeat_counters_2_to_5);


		// Hide the multi repeat option and table ONLY if not on a tablet
		if(!getString(R.string.screen_type).equals("tablet"))
		{
			repeatMulti.setVisibility(View.GONE);
			repeatTable2To5.setVisibility(View.GONE);
		}

		projectSettingsShowProjectRowsNumberCheckBox = (CheckBox) findViewById(R.id.set_project_rows);
		// Each of the four checkboxes simply mirrors its loaded flag; the pro block further down
		// may then clear and disable two of them.
		if(projectSettingsShowProjectRowsNumber == true)
		{
			projectSettingsShowProjectRowsNumberCheckBox.setChecked(true);
		}
		else
		{
			projectSettingsShowProjectRowsNumberCheckBox.setChecked(false);
		}

		projectSettingsShowPatternImageCheckBox = (CheckBox) findViewById(R.id.show_pattern_image);
		if(projectSettingsShowPatternImage == true)
		{
			projectSettingsShowPatternImageCheckBox.setChecked(true);
		}
		else
		{
			projectSettingsShowPatternImageCheckBox.setChecked(false);
		}

		projectSettingsShowPatternWebsiteCheckBox = (CheckBox) findViewById(R.id.show_pattern_website);
		if(userHasPaidForKnittingBuddyPro == false)
		{
			// Users without pro see the pro-feature suffix on the website label; the pro block
			// below sets the same text again.
			projectSettingsShowPatternWebsiteCheckBox.setText(getString(R.string.show_pattern_website) + " " + getString(R.string.pro_feature));
		}
		if(projectSettingsShowPatternWebsite == true)
		{
			projectSettingsShowPatternWebsiteCheckBox.setChecked(true);
		}
		else
		{
			projectSettingsShowPatternWebsiteCheckBox.setChecked(false);
		}

		projectSettingsShowPatternLineCheckBox = (CheckBox) findViewById(R.id.show_pattern_line);
		if(projectSettingsShowPatternLine == true)
		{
			projectSettingsShowPatternLineCheckBox.setChecked(true);
		}
		else
		{
			projectSettingsShowPatternLineCheckBox.setChecked(false);
		}

		EditText patternWebsiteTextView = (EditText) findViewById(R.id.show_pattern_website_edit_text);
		// The website field is prefilled here and read back by onSettingsSave whether or not the
		// box is checked.
		patternWebsiteTextView.setText(patternWebsite);

		if (userHasPaidForKnittingBuddyPro == false)
		{
			//Deactivate the Pro-Checkboxes
			projectSettingsShowPatternLineCheckBox.setChecked(false);
			// Unchecking and disabling the pro-only boxes means onSettingsSave writes false for
			// them for users without pro, whatever was stored earlier.
			projectSettingsShowPatternLineCheckBox.setEnabled(false);
			projectSettingsShowPatternLineCheckBox.setText(getString(R.string.show_pattern_line) + " " + getString(R.string.pro_feature));

			//Set the other show_pattern option to off as well
			projectSettingsShowPatternWebsiteCheckBox.setChecked(false);
			// The website box's listener is not attached yet, so unchecking it here does not touch
			// the image checkbox.
			projectSettingsShowPatternWebsiteCheckBox.setEnabled(false);
			projectSettingsShowPatternWebsiteCheckBox.setText(getString(R.string.show_pattern_website) + " " + getString(R.string.pro_feature));

			//Deactivate the EditText as well
			patternWebsiteTextView.setEnabled(false);
		}

		TextView projectNameTextView = (TextView) findViewById(R.id.project_name);
		// The title is the project name, a space, then the menu_settings string.
		projectNameTextView.setText(projectName + " " + getString(R.string.menu_settings));

		TextView repeatRowsNumberTextView = (TextView) findViewById(R.id.number_repeat_rows_number);
		// These text views are the working state for the counters: the plus and minus handlers
		// parse them with Integer.parseInt, so they must hold decimal integer strings, which the
		// defaults and this class's own writes provide.
		repeatRowsNumberTextView.setText(projectSettingsRepeatRowsNumber);

		TextView repeatRowsStartNumberTextView = (TextView) findViewById(R.id.number_repeat_rows_start_number);
		repeatRowsStartNumberTextView.setText(projectSettingsRepeatRowsStartNumber);

		TextView repeatRowsNumberTextView2 = (TextView) findViewById(R.id.number_repeat_rows_number_2);
		repeatRowsNumberTextView2.setText(projectSettingsRepeatRowsNumber2);

		TextView repeatRowsStartNumberTextView2 = (TextView) findViewById(R.id.number_repeat_rows_start_number_2);
		repeatRowsStartNumberTextView2.setText(projectSettingsRepeatRowsStartNumber2);

		TextView repeatRowsNumberTextView3 = (TextView) findViewById(R.id.number_repeat_rows_number_3);
		repeatRowsNumberTextView3.setText(projectSettingsRepeatRowsNumber3);

		TextView repeatRowsStartNumberTextView3 = (TextView) findViewById(R.id.number_repeat_rows_start_number_3);
		repeatRowsStartNumberTextView3.setText(projectSettingsRepeatRowsStartNumber3);

		TextView repeatRowsNumberTextView4 = (TextView) findViewById(R.id.number_repeat_rows_number_4);
		repeatRowsNumberTextView4.setText(projectSettingsRepeatRowsNumber4);

		TextView repeatRowsStartNumberTextView4 = (TextView) findViewById(R.id.number_repeat_rows_start_number_4);
		repeatRowsStartNumberTextView4.setText(projectSettingsRepeatRowsStartNumber4);

		TextView repeatRowsNumberTextView5 = (TextView) findViewById(R.id.number_repeat_rows_number_5);
		repeatRowsNumberTextView5.setText(projectSettingsRepeatRowsNumber5);

		TextView repeatRowsStartNumberTextView5 = (TextView) findViewById(R.id.number_repeat_rows_start_number_5);
		repeatRowsStartNumberTextView5.setText(projectSettingsRepeatRowsStartNumber5);

		TextView projectRowsNumberTextView = (TextView) findViewById(R.id.number_project_rows);
		// The row total view starts at the stored string, "50" by default.
		projectRowsNumberTextView.setText(projectSettingsProjectRowsNumber);

		//Assure that the pattern website option is turned off when the pattern image is checked
		projectSettingsShowPatternImageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the image box unchecks the website box; that fires the other listener,
				// which sees its box unchecked and does nothing, so the two listeners cannot loop.
				if(projectSettingsShowPatternImageCheckBox.isChecked()) {
					projectSettingsShowPatternWebsiteCheckBox.setChecked(false);
				}
			}
		});

		//Assure that the pattern image option is turned off when the pattern website is checked
		projectSettingsShowPatternWebsiteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirror of the image listener: checking the website box clears the image box, and
				// unchecking either one never rechecks the other.
				if(projectSettingsShowPatternWebsiteCheckBox.isChecked()) {
					projectSettingsShowPatternImageCheckBox.setChecked(false);
				}
			}
		});

	} // end onCreate

	//*********************** Image Picker *****************************
	public void onPatternImageChange(View view) {
		// Opens the system picker over external image storage; the pick comes back through
		// onActivityResult with RESULT_LOAD_IMAGE.
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks, other request codes and results without data all fall through with
		// nothing stored.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {

			//Get our SharedPreferences object
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();

			Uri selectedImage = data.getData();

			// Asks the media provider for the DATA column, the file-system path behind the picked
			// content URI.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// A pick with no row or no file path behind it stores nothing.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// A null cursor means the provider gave no result; returning here shows no toast and
			// writes nothing.
			if (cursor == null) {
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// The path is read only when the cursor has a first row and the DATA column exists;
			// otherwise picturePath stays null and the next check returns.
			String picturePath = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
			// The cursor is closed before the null check so the early return below does not leave
			// it open.
			cursor.close();
			if (picturePath == null) {
				return;
			}

			// The success toast appears only once a path has been found.
			Toast.makeText(this, getString(R.string.pattern_image_success), Toast.LENGTH_SHORT).show();

			// Stores the file path rather than the content URI, under a per-project key such as
			// "patternImage3" for project 3; commit then writes it synchronously, independent of
			// onSettingsSave.
			editor.putString("patternImage" + projectNumber, picturePath);

			//Commit all changes
			editor.commit();

		}
	}
	//**************** End Image Picker *****************************

	//************************ Project Rows Plus and Minus Number *************
	public void changeNumberProjectRows(int amount)
	{
		// Adjusts the project row total shown on screen; the value reaches preferences only when
		// onSettingsSave runs.
		TextView projectNumberRowsTextView = (TextView) findViewById(R.id.number_project_rows);

		int tempProjectRowsNumber = Integer.parseInt(projectNumberRowsTextView.getText().toString());
		// The total never drops below 1: with "3" shown, a step of -5 gives -2, which is clamped
		// to 1.
		tempProjectRowsNumber += amount;
		if(tempProjectRowsNumber < 1)
		{
			tempProjectRowsNumber = 1;
		}
		projectNumberRowsTextView.setText(Integer.toString(tempProjectRowsNumber));
	}

	/**
	 * The four row-total handlers differ only in the fixed step, -5, -1, +1 or +5, that they pass.
	 */
	public void onMinusFiveProjectsRows(View view) {
		changeNumberProjectRows(-5);
	}

	public void onMinusOneProjectsRows(View view) {
		changeNumberProjectRows(-1);
	}

	public void onPlusFiveProjectsRows(View view) {
		changeNumberProjectRows(5);
	}

	public void onPlusOneProjectsRows(View view) {
		changeNumberProjectRows(1);
	}
	//************************ Project Rows Plus and Minus Number *************

	//************************ Repeat Rows End Plus and Minus Number ******
	public void changeRepeatRowsNumber(int amount, int idRepeat, int idRepeatStart, String currentString)
	{
		// Moves one counter's end row by amount, keeps the end at 2 or more and the start strictly
		// below it, then resets that counter's stored position.
		TextView repeatRowsNumberTextView = (TextView) findViewById(idRepeat);

		int tempRepeatRowsNumber = Integer.parseInt(repeatRowsNumberTextView.getText().toString());
		tempRepeatRowsNumber += amount;
		// The end is held at 2 or more so that a start of at least 1 can stay below it; end "4"
		// stepped by -5 gives -1, clamped to 2.
		if(tempRepeatRowsNumber < 2)
		{
			tempRepeatRowsNumber = 2;
		}
		repeatRowsNumberTextView.setText(Integer.toString(tempRepeatRowsNumber));

		//Ensure that the current number in the Repeat Start Number is Less than tempRepeatRowsNumber
		TextView repeatRowsStartNumberTextView = (TextView) findViewById(idRepeatStart);

		int tempRepeatRowsStartNumber = Integer.parseInt(repeatRowsStartNumberTextView.getText().toString());
		// When the new end would reach the start, the start is pulled down to end minus 1: end
		// "4", start "3" stepped by -1 gives end 3, and start 3 >= 3 becomes 2.
		if (tempRepeatRowsStartNumber >= tempRepeatRowsNumber)
		{
			tempRepeatRowsStartNumber = tempRepeatRowsNumber - 1;
		}
		// The start view is rewritten even when nothing changed, which leaves the same text in it.
		repeatRowsStartNumberTextView.setText(Integer.toString(tempRepeatRowsStartNumber));

		// Get our SharedPreferences object
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// Written at once, not at save time: the counter's current row goes back to its start and
		// its count to 1. currentString is "" for counter one and "2" to "5" for the others, so
		// counter two of project 3 uses "currentRepeatNumber23".
		editor.putInt("currentRepeatNumber" + currentString + projectNumber, tempRepeatRowsStartNumber);
		editor.putInt("currentRepeatCount" + currentString + projectNumber, 1);

		//Commit all changes
		editor.commit();
	}

	/**
	 * Counter one passes an empty suffix, so its current-position keys have only the project
	 * number after the name.
	 */
	public void onMinusFiveRepeatEndRow(View view) {
		changeRepeatRowsNumber(-5, R.id.number_repeat_rows_number, R.id.number_repeat_rows_start_number, "");
	}

	public void onMinusOneRepeatEndRow(View view) {
		changeRepeatRowsNumber(-1, R.id.number_repeat_rows_number, R.id.number_repeat_rows_start_number, "");
	}

	public void onPlusOneRepeatEndRow(View view) {
		changeRepeatRowsNumber(1, R.id.number_repeat_rows_number, R.id.number_repeat_rows_start_number, "");
	}

	public void onPlusFiveRepeatEndRow(View view) {
		changeRepeatRowsNumber(5, R.id.number_repeat_rows_number, R.id.number_repeat_rows_start_number, "");
	}

	/**
	 * Counters two to five pass the view ids ending in the same digit as the suffix string, so
	 * each handler changes one matching pair of views and keys.
	 */
	public void onMinusFiveRepeatEndRow2(View view) {
		changeRepeatRowsNumber(-5, R.id.number_repeat_rows_number_2, R.id.number_repeat_rows_start_number_2, "2");
	}

	public void onMinusOneRepeatEndRow2(View view) {
		changeRepeatRowsNumber(-1, R.id.number_repeat_rows_number_2, R.id.number_repeat_rows_start_number_2, "2");
	}

	public void onPlusOneRepeatEndRow2(View view) {
		changeRepeatRowsNumber(1, R.id.number_repeat_rows_number_2, R.id.number_repeat_rows_start_number_2, "2");
	}

	public void onPlusFiveRepeatEndRow2(View view) {
		changeRepeatRowsNumber(5, R.id.number_repeat_rows_number_2, R.id.number_repeat_rows_start_number_2, "2");
	}

	public void onMinusFiveRepeatEndRow3(View view) {
		changeRepeatRowsNumber(-5, R.id.number_repeat_rows_number_3, R.id.number_repeat_rows_start_number_3, "3");
	}

	public void onMinusOneRepeatEndRow3(View view) {
		changeRepeatRowsNumber(-1, R.id.number_repeat_rows_number_3, R.id.number_repeat_rows_start_number_3, "3");
	}

	public void onPlusOneRepeatEndRow3(View view) {
		changeRepeatRowsNumber(1, R.id.number_repeat_rows_number_3, R.id.number_repeat_rows_start_number_3, "3");
	}

	public void onPlusFiveRepeatEndRow3(View view) {
		changeRepeatRowsNumber(5, R.id.number_repeat_rows_number_3, R.id.number_repeat_rows_start_number_3, "3");
	}

	public void onMinusFiveRepeatEndRow4(View view) {
		changeRepeatRowsNumber(-5, R.id.number_repeat_rows_number_4, R.id.number_repeat_rows_start_number_4, "4");
	}

	public void onMinusOneRepeatEndRow4(View view) {
		changeRepeatRowsNumber(-1, R.id.number_repeat_rows_number_4, R.id.number_repeat_rows_start_number_4, "4");
	}

	public void onPlusOneRepeatEndRow4(View view) {
		changeRepeatRowsNumber(1, R.id.number_repeat_rows_number_4, R.id.number_repeat_rows_start_number_4, "4");
	}

	public void onPlusFiveRepeatEndRow4(View view) {
		changeRepeatRowsNumber(5, R.id.number_repeat_rows_number_4, R.id.number_repeat_rows_start_number_4, "4");
	}

	public void onMinusFiveRepeatEndRow5(View view) {
		changeRepeatRowsNumber(-5, R.id.number_repeat_rows_number_5, R.id.number_repeat_rows_start_number_5, "5");
	}

	public void onMinusOneRepeatEndRow5(View view) {
		changeRepeatRowsNumber(-1, R.id.number_repeat_rows_number_5, R.id.number_repeat_rows_start_number_5, "5");
	}

	public void onPlusOneRepeatEndRow5(View view) {
		changeRepeatRowsNumber(1, R.id.number_repeat_rows_number_5, R.id.number_repeat_rows_start_number_5, "5");
	}

	public void onPlusFiveRepeatEndRow5(View view) {
		changeRepeatRowsNumber(5, R.id.number_repeat_rows_number_5, R.id.number_repeat_rows_start_number_5, "5");
	}
	//********************** Repeat Rows End Plus and Minus Number *****************

	//********************** Repeat Rows Start Plus and Minus Number *****************
	public void changeRepeatStartRowsNumber(int amount, int idRepeatStart, int idRepeat, String currentString)
	{
		// Mirror of changeRepeatRowsNumber for the start row: the start is held at 1 or more and
		// the end is pushed up to stay above it.
		TextView repeatRowsStartNumberTextView = (TextView) findViewById(idRepeatStart);

		int tempRepeatRowsStartNumber = Integer.parseInt(repeatRowsStartNumberTextView.getText().toString());
		tempRepeatRowsStartNumber += amount;
		// The start has a floor of 1 but no ceiling; raising it past the end moves the end
		// instead.
		if(tempRepeatRowsStartNumber < 1)
		{
			tempRepeatRowsStartNumber = 1;
		}
		repeatRowsStartNumberTextView.setText(Integer.toString(tempRepeatRowsStartNumber));

		//Ensure that the current number in the Repeat Number is Greater than tempRepeatRowsStartNumber
		TextView repeatRowsNumberTextView = (TextView) findViewById(idRepeat);

		int tempRepeatRowsNumber = Integer.parseInt(repeatRowsNumberTextView.getText().toString());
		// The end is pushed above the new start: start "4", end "5" stepped by +1 gives start 5,
		// and end 5 <= 5 becomes 6.
		if (tempRepeatRowsNumber <= tempRepeatRowsStartNumber)
		{
			tempRepeatRowsNumber = tempRepeatRowsStartNumber + 1;
		}
		repeatRowsNumberTextView.setText(Integer.toString(tempRepeatRowsNumber));

		// Get our SharedPreferences object
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// As with the end handlers, the counter's current row resets to the new start and its
		// count to 1, committed at once.
		editor.putInt("currentRepeatNumber" + currentString + projectNumber, tempRepeatRowsStartNumber);
		editor.putInt("currentRepeatCount" + currentString + projectNumber, 1);

		//Commit all changes
		editor.commit();
	}

	/**
	 * Start handlers take the start view id first and the end view id second, the reverse of the
	 * end handlers' argument order.
	 */
	public void onMinusFiveRepeatStartRow(View view) {
		changeRepeatStartRowsNumber(-5, R.id.number_repeat_rows_start_number, R.id.number_repeat_rows_number, "");
	}

	public void onMinusOneRepeatStartRow(View view) {
		changeRepeatStartRowsNumber(-1, R.id.number_repeat_rows_start_number, R.id.number_repeat_rows_number, "");
	}

	public void onPlusOneRepeatStartRow(View view) {
		changeRepeatStartRowsNumber(1, R.id.number_repeat_rows_start_number, R.id.number_repeat_rows_number, "");
	}

	public void onPlusFiveRepeatStartRow(View view) {
		changeRepeatStartRowsNumber(5, R.id.number_repeat_rows_start_number, R.id.number_repeat_rows_number, "");
	}

	public void onMinusFiveRepeatStartRow2(View view) {
		changeRepeatStartRowsNumber(-5, R.id.number_repeat_rows_start_number_2, R.id.number_repeat_rows_number_2, "2");
	}

	public void onMinusOneRepeatStartRow2(View view) {
		changeRepeatStartRowsNumber(-1, R.id.number_repeat_rows_start_number_2, R.id.number_repeat_rows_number_2, "2");
	}

	public void onPlusOneRepeatStartRow2(View view) {
		changeRepeatStartRowsNumber(1, R.id.number_repeat_rows_start_number_2, R.id.number_repeat_rows_number_2, "2");
	}

	public void onPlusFiveRepeatStartRow2(View view) {
		changeRepeatStartRowsNumber(5, R.id.number_repeat_rows_start_number_2, R.id.number_repeat_rows_number_2, "2");
	}

	public void onMinusFiveRepeatStartRow3(View view) {
		changeRepeatStartRowsNumber(-5, R.id.number_repeat_rows_start_number_3, R.id.number_repeat_rows_number_3, "3");
	}

	public void onMinusOneRepeatStartRow3(View view) {
		changeRepeatStartRowsNumber(-1, R.id.number_repeat_rows_start_number_3, R.id.number_repeat_rows_number_3, "3");
	}

	public void onPlusOneRepeatStartRow3(View view) {
		changeRepeatStartRowsNumber(1, R.id.number_repeat_rows_start_number_3, R.id.number_repeat_rows_number_3, "3");
	}

	public void onPlusFiveRepeatStartRow3(View view) {
		changeRepeatStartRowsNumber(5, R.id.number_repeat_rows_start_number_3, R.id.number_repeat_rows_number_3, "3");
	}

	public void onMinusFiveRepeatStartRow4(View view) {
		changeRepeatStartRowsNumber(-5, R.id.number_repeat_rows_start_number_4, R.id.number_repeat_rows_number_4, "4");
	}

	public void onMinusOneRepeatStartRow4(View view) {
		changeRepeatStartRowsNumber(-1, R.id.number_repeat_rows_start_number_4, R.id.number_repeat_rows_number_4, "4");
	}

	public void onPlusOneRepeatStartRow4(View view) {
		changeRepeatStartRowsNumber(1, R.id.number_repeat_rows_start_number_4, R.id.number_repeat_rows_number_4, "4");
	}

	public void onPlusFiveRepeatStartRow4(View view) {
		changeRepeatStartRowsNumber(5, R.id.number_repeat_rows_start_number_4, R.id.number_repeat_rows_number_4, "4");
	}

	public void onMinusFiveRepeatStartRow5(View view) {
		changeRepeatStartRowsNumber(-5, R.id.number_repeat_rows_start_number_5, R.id.number_repeat_rows_number_5, "5");
	}

	public void onMinusOneRepeatStartRow5(View view) {
		changeRepeatStartRowsNumber(-1, R.id.number_repeat_rows_start_number_5, R.id.number_repeat_rows_number_5, "5");
	}

	public void onPlusOneRepeatStartRow5(View view) {
		changeRepeatStartRowsNumber(1, R.id.number_repeat_rows_start_number_5, R.id.number_repeat_rows_number_5, "5");
	}

	public void onPlusFiveRepeatStartRow5(View view) {
		changeRepeatStartRowsNumber(5, R.id.number_repeat_rows_start_number_5, R.id.number_repeat_rows_number_5, "5");
	}
	//********************** Repeat Rows Start Plus and Minus Number *****************

	//************** onSettingsSave ***************************************
	public void onSettingsSave()
	{
		// Get our SharedPreferences object
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Collects every control's state into the fields and writes them all through one editor,
		// so a single commit stores the whole page.
		SharedPreferences.Editor editor = settings.edit();

		TextView projectNameTextView = (TextView) findViewById(R.id.project_name);
		projectName = projectNameTextView.getText().toString();

		EditText patternWebsiteTextView = (EditText) findViewById(R.id.show_pattern_website_edit_text);
		patternWebsite = patternWebsiteTextView.getText().toString();

		// getCheckedRadioButtonId returns -1 when no option is checked, which the default branch
		// treats the same as "none".
		int checkedRadioButton = repeatRadioGroup.getCheckedRadioButtonId();

		switch(checkedRadioButton){
			case R.id.repeatNone:
				projectSettingsShowRepeatRows = false;
				projectSettingsMultiRepeatEnabled = false;
				break;
			case R.id.repeatOne:
				projectSettingsShowRepeatRows = true;
				projectSettingsMultiRepeatEnabled = false;
				break;
			case R.id.repeatMulti:
				projectSettingsShowRepeatRows = true;
				projectSettingsMultiRepeatEnabled = true;
				break;
			default:
				projectSettingsShowRepeatRows = false;
				projectSettingsMultiRepeatEnabled = false;
				break;
		}

		// Disabled pro checkboxes were unchecked in onCreate, so they are saved as false here.
		if(projectSettingsShowProjectRowsNumberCheckBox.isChecked())
		{
			projectSettingsShowProjectRowsNumber = true;
		}
		else {
			projectSettingsShowProjectRowsNumber = false;
		}
		if(projectSettingsShowPatternImageCheckBox.isChecked())
		{
			projectSettingsShowPatternImage = true;
		}
		else {
			projectSettingsShowPatternImage = false;
		}
		if(projectSettingsShowPatternWebsiteCheckBox.isChecked())
		{
			projectSettingsShowPatternWebsite = true;
		}
		else {
			projectSettingsShowPatternWebsite = false;
		}
		if(projectSettingsShowPatternLineCheckBox.isChecked())
		{
			projectSettingsShowPatternLine = true;
		}
		else {
			projectSettingsShowPatternLine = false;
		}

		TextView projectRowsNumberTextView = (TextView) findViewById(R.id.number_project_rows);
		// The number views are saved as text under the same keys onCreate reads with getString;
		// storing them with another type would make those reads fail.
		projectSettingsProjectRowsNumber = projectRowsNumberTextView.getText().toString();

		TextView repeatRowsNumberTextView = (TextView) findViewById(R.id.number_repeat_rows_number);
		projectSettingsRepeatRowsNumber = repeatRowsNumberTextView.getText().toString();

		TextView repeatRowsStartNumberTextView = (TextView) findViewById(R.id.number_repeat_rows_start_number);
		projectSettingsRepeatRowsStartNumber = repeatRowsStartNumberTextView.getText().toString();

		TextView repeatRowsNumberTextView2 = (TextView) findViewById(R.id.number_repeat_rows_number_2);
		projectSettingsRepeatRowsNumber2 = repeatRowsNumberTextView2.getText().toString();

		TextView repeatRowsStartNumberTextView2 = (TextView) findViewById(R.id.number_repeat_rows_start_number_2);
		projectSettingsRepeatRowsStartNumber2 = repeatRowsStartNumberTextView2.getText().toString();

		TextView repeatRowsNumberTextView3 = (TextView) findViewById(R.id.number_repeat_rows_number_3);
		projectSettingsRepeatRowsNumber3 = repeatRowsNumberTextView3.getText().toString();

		TextView repeatRowsStartNumberTextView3 = (TextView) findViewById(R.id.number_repeat_rows_start_number_3);
		projectSettingsRepeatRowsStartNumber3 = repeatRowsStartNumberTextView3.getText().toString();

		TextView repeatRowsNumberTextView4 = (TextView) findViewById(R.id.number_repeat_rows_number_4);
		projectSettingsRepeatRowsNumber4 = repeatRowsNumberTextView4.getText().toString();

		TextView repeatRowsStartNumberTextView4 = (TextView) findViewById(R.id.number_repeat_rows_start_number_4);
		projectSettingsRepeatRowsStartNumber4 = repeatRowsStartNumberTextView4.getText().toString();

		TextView repeatRowsNumberTextView5 = (TextView) findViewById(R.id.number_repeat_rows_number_5);
		projectSettingsRepeatRowsNumber5 = repeatRowsNumberTextView5.getText().toString();

		TextView repeatRowsStartNumberTextView5 = (TextView) findViewById(R.id.number_repeat_rows_start_number_5);
		projectSettingsRepeatRowsStartNumber5 = repeatRowsStartNumberTextView5.getText().toString();

		// Every key below must match its read in onCreate exactly; a key that differs would leave
		// onCreate reading the default.
		editor.putBoolean("projectSettingsShowRepeatRows" + projectNumber, projectSettingsShowRepeatRows);
		editor.putBoolean("projectSettingsMultiRepeatEnabled" + projectNumber, projectSettingsMultiRepeatEnabled);

		editor.putString("projectSettingsRepeatRowsNumber" + projectNumber, projectSettingsRepeatRowsNumber);
		editor.putString("projectSettingsRepeatRowsStartNumber" + projectNumber, projectSettingsRepeatRowsStartNumber);

		editor.putString("projectSettingsRepeatRowsNumber2" + projectNumber, projectSettingsRepeatRowsNumber2);
		editor.putString("projectSettingsRepeatRowsStartNumber2" + projectNumber, projectSettingsRepeatRowsStartNumber2);

		editor.putString("projectSettingsRepeatRowsNumber3" + projectNumber, projectSettingsRepeatRowsNumber3);
		editor.putString("projectSettingsRepeatRowsStartNumber3" + projectNumber, projectSettingsRepeatRowsStartNumber3);

		editor.putString("projectSettingsRepeatRowsNumber4" + projectNumber, projectSettingsRepeatRowsNumber4);
		editor.putString("projectSettingsRepeatRowsStartNumber4" + projectNumber, projectSettingsRepeatRowsStartNumber4);

		editor.putString("projectSettingsRepeatRowsNumber5" + projectNumber, projectSettingsRepeatRowsNumber5);
		editor.putString("projectSettingsRepeatRowsStartNumber5" + projectNumber, projectSettingsRepeatRowsStartNumber5);

		editor.putBoolean("projectSettingsShowPatternLine" + projectNumber, projectSettingsShowPatternLine);
		editor.putString("projectSettingsProjectRowsNumber" + projectNumber, projectSettingsProjectRowsNumber);

		editor.putBoolean("projectSettingsShowProjectRowsNumber" + projectNumber, projectSettingsShowProjectRowsNumber);
		editor.putBoolean("projectSettingsShowPatternImage" + projectNumber, projectSettingsShowPatternImage);
		editor.putBoolean("projectSettingsShowPatternWebsite" + projectNumber, projectSettingsShowPatternWebsite);
		// The website text is saved even when the website box is unchecked or disabled.
		editor.putString("patternWebsite" + projectNumber, patternWebsite);

		//Commit all changes
		editor.commit();
	}
	//*************** End onSettingsSave ********************************

	//****************** onHapticFeedbackEnabledCheckbox ************************
	public void onHapticFeedbackEnabledCheckbox(View view) {
		//Only give haptic feedback when the box is checked
		if(hapticFeedbackCheckbox.isChecked())
		{
			// The pulse plays only when the click leaves the box checked, using the virtual-key
			// feedback constant.
			hapticFeedbackCheckbox.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
	}
	//****************** End onHapticFeedbackEnabledCheckbox ************************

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

		// Saves again on destroy, so exits that skip onBackPressed still store the page; after a
		// back press the same values are simply written a second time.
		onSettingsSave();
	}

	public void delayCloseToSave()
	{}

	@Override
	public void onBackPressed()
	{
		// Saving first means the synchronous commit has finished before the delayed close runs.
		onSettingsSave();

		//Delay slightly before closing
		int delayTimer = 500; //Delay in miliseconds
		// super.onBackPressed is never called, so the activity closes only when this runnable
		// runs.
		Runnable delayCloseToSaveRunnable = new Runnable() {
			@Override
			public void run() {
				finish();
				// The transition override is applied right after finish: no enter animation, and
				// the page slides out to the right.
				overridePendingTransition(0, R.animator.slide_out_right);
			}
		};
		// new Handler() binds to the calling thread's looper, the main thread here, so finish runs
		// on the UI thread about 500 ms later; each back press in that window saves again and
		// posts its own finish.
		new Handler().postDelayed(delayCloseToSaveRunnable, delayTimer);
	}
} // end class
