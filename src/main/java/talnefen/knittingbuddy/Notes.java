/*
 * Shows and edits the notes for one project, chosen by the "projectNumber" intent extra, and
 * stores them in the "MyPrefsFile" shared preferences under keys that end in that number. onCreate
 * reads the saved values, sets the theme background, fills the spinners and then selects the saved
 * positions. It then attaches listeners that commit the project name and spinner choices as soon
 * as they change. The text notes and the dates are committed together in onPause. The start and
 * end date buttons open managed date dialogs through showDialog. Both dialogs share one listener
 * and a field that says which date is being set, and that field is kept across recreation through
 * the instance state bundle.
 */
package talnefen.knittingbuddy;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every saved value is keyed as a base name followed by projectNumber, so project 3's yarn lives
 * under "notesYarn3" and project 30's under "notesYarn30", side by side in one preferences file.
 */
public class Notes extends LocalAdvertisingActivity {
    /**
     * Name of the preferences file read and written by every method here; all keys in it carry the
     * project number as a suffix.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * These strings hold the values loaded in onCreate and are used only to fill the edit texts;
     * onPause saves from the edit texts, not from these fields.
     */
    private String notesCareInfo;
    private String notesDyeLot;
    private String notesGauge;
    private String notesMyGauge;
    private String notesNeedles;
    private String notesOtherNotes;
    /**
     * The second and third extra notes are read from different keys depending on
     * otherNotes2And3Fixed; see the migration branch in onCreate.
     */
    private String notesOtherNotes2;
    private String notesOtherNotes3;
    private String notesPatternAdaptations;
    private String notesWebsiteLink;
    private String notesYardage;
    private String notesYarn;
    private String notesYarnColor;
    private String notesYarnColorNumber;
    private String notesYarnWeight;
    /**
     * Edit texts bound in onCreate by findViewById; onPause reads each one's current text to build
     * the saved value.
     */
    private EditText notesCareInfoEditText;
    private EditText notesDyeLotEditText;
    private EditText notesGaugeEditText;
    private EditText notesMyGaugeEditText;
    private EditText notesNeedlesEditText;
    private EditText notesOtherNotesEditText;
    private EditText notesOtherNotes2EditText;
    private EditText notesOtherNotes3EditText;
    private EditText notesPatternAdaptationsEditText;
    private EditText notesWebsiteLinkEditText;
    private EditText notesYardageEditText;
    private EditText notesYarnColorEditText;
    private EditText notesYarnColorNumberEditText;
    private EditText notesYarnEditText;
    private EditText notesYarnWeightEditText;

    /**
     * Replaced in onCreate by the intent's extras, so the empty bundle made here is never read.
     */
    private Bundle getBundle = new Bundle();

    private String projectName;
    private String projectSettingsSelectedTheme;
    private String notesKeywords;
    /**
     * Keywords are saved with the other notes in onPause, under "notesKeywords" plus the project
     * number.
     */
    private EditText notesKeywordsEditText;
    String projectCraft;
    String projectCategory;
    String projectStatus;
    /**
     * The three spinners get their item lists from addSpinnerArrayValues; their saved state is a
     * list position, so a position only means the same thing while the lists keep their order.
     */
    private Spinner projectCraftSpinner;
    private Spinner projectCategorySpinner;
    private Spinner projectStatusSpinner;
    private EditText projectNameEditText;
    /**
     * Suffix appended to every preference key; it stays 0 if the intent extras have no
     * "projectNumber" entry, because Bundle.getInt returns 0 for a missing key.
     */
    int projectNumber;
    /**
     * Saved list positions loaded in onCreate; when nothing was saved they default to 0, which is
     * the blank entry for craft and category and the first status.
     */
    int projectCraftItemAtPosition;
    int projectCategoryItemAtPosition;
    int projectStatusItemAtPosition;
    /**
     * Date parts use Calendar numbering, with months from 0 to 11, and -1 in any part means no
     * date has been chosen.
     */
    private int startDateYear;
    private int startDateMonth;
    private int startDateDay;
    private int endDateYear;
    private int endDateMonth;
    private int endDateDay;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; each id gets its own cached
     * dialog.
     */
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;
    /**
     * Holds "start" or "end" to tell the shared date listener which date the open dialog is
     * setting.
     */
    String dateSelectedStartOrEnd;
    private TextView projectStartDateTextView;
    private TextView projectEndDateTextView;

    GoogleAnalytics analytics;
    Tracker tracker;
    /**
     * Per-project flag, loaded in onCreate, that records whether the second and third extra notes
     * have been copied to their "Two"/"Three" keys.
     */
    boolean otherNotes2And3Fixed;


    /**
     * One listener serves both date dialogs. dateSelectedStartOrEnd decides which fields it
     * updates, and it is read only when the user confirms a date, after showProjectStartDateDialog
     * or showProjectEndDateDialog has set it or onRestoreInstanceState has brought it back after a
     * turn. Months follow Calendar and count from 0, so the display adds 1: a stored month of 11
     * shows as 12.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            if (dateSelectedStartOrEnd.equals("start")) {
                startDateYear = selectedYear;
                startDateMonth = selectedMonth;
                startDateDay = selectedDay;

                // The month is shown 1-based, as month-day-year with a trailing space: month 0 and
                // day 5 give "1-5-" followed by the year.
                projectStartDateTextView.setText(new StringBuilder().append(startDateMonth + 1).append("-").append(startDateDay).append("-").append(startDateYear).append(" "));

            }
            else if (dateSelectedStartOrEnd.equals("end")) {
                endDateYear = selectedYear;
                endDateMonth = selectedMonth;
                endDateDay = selectedDay;

                projectEndDateTextView.setText(new StringBuilder().append(endDateMonth + 1).append("-").append(endDateDay).append("-").append(endDateYear).append(" "));
            }
            else {
                // Reached only when the flag holds neither "start" nor "end"; the message is
                // written to the end date view.
                projectEndDateTextView.setText("ERROR 7 - contact developer");
            }
        }
    };

    /**
     * Public and keyed by projectNumber, so onCreate calls it only after projectNumber is read and
     * after setContentView, since the scroll view it colours must already be in the layout.
     */
    public void setBackgroundColor() {
        // get the right pref
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no saved theme for this project, "blue" is used, which takes the first branch and
        // keeps the background from the layout.
        projectSettingsSelectedTheme = settings.getString("projectSettingsSelectedTheme" + projectNumber, "blue");

        ScrollView music_settings = (ScrollView) this.findViewById(R.id.music_settings);

        // check to see which style is the currently selected style
        if(projectSettingsSelectedTheme.equals("blue") || projectSettingsSelectedTheme.equals("blue_2")){
            // leave the color alone
        }
        else if(projectSettingsSelectedTheme.equals("green") || projectSettingsSelectedTheme.equals("green_2")){
            music_settings.setBackgroundColor(Color.parseColor("#E4EDD3"));
        }
        else if(projectSettingsSelectedTheme.equals("purple") || projectSettingsSelectedTheme.equals("purple_2")){
            music_settings.setBackgroundColor(Color.parseColor("#E6E0EC"));
        }
        else if(projectSettingsSelectedTheme.equals("orange") || projectSettingsSelectedTheme.equals("orange_2")){
            music_settings.setBackgroundColor(Color.parseColor("#FBCD9B"));
        }
        else if(projectSettingsSelectedTheme.equals("silver") || projectSettingsSelectedTheme.equals("silver_2")){
            music_settings.setBackgroundColor(Color.parseColor("#F5F5F5"));

        }
        else if(projectSettingsSelectedTheme.equals("pink") || projectSettingsSelectedTheme.equals("pink_2")){
            music_settings.setBackgroundColor(Color.parseColor("#FFEBF5"));
        }
        else if(projectSettingsSelectedTheme.equals("green_man") || projectSettingsSelectedTheme.equals("green_man_2")){
            music_settings.setBackgroundColor(Color.parseColor("#E4EDD3"));
        }
        else if(projectSettingsSelectedTheme.equals("yellow") || projectSettingsSelectedTheme.equals("yellow_2")){
            music_settings.setBackgroundColor(Color.parseColor("#FFFFE0"));
        }
        else if(projectSettingsSelectedTheme.equals("game") || projectSettingsSelectedTheme.equals("game_2")){
            music_settings.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }
        else if(projectSettingsSelectedTheme.equals("skull") || projectSettingsSelectedTheme.equals("skull_2")){
            music_settings.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }
        else if(projectSettingsSelectedTheme.equals("record") || projectSettingsSelectedTheme.equals("record_2")){
            music_settings.setBackgroundColor(Color.parseColor("#FFDDEE"));
        }
        else if(projectSettingsSelectedTheme.equals("smiley") || projectSettingsSelectedTheme.equals("smiley_2")){
            music_settings.setBackgroundColor(Color.parseColor("#FFFFE0"));
        }
    }

    /**
     * Must run after onCreate has found the spinners and before setSelection, because the saved
     * positions index into these lists.
     */
    private void addSpinnerArrayValues() {
        List<String> craftList = new ArrayList<String>();

        // Craft has four entries at positions 0 to 3, with the blank entry at 0 so a project with
        // no saved craft shows nothing chosen.
        craftList.add(getString(R.string.blank));
        craftList.add(getString(R.string.crochet));
        craftList.add(getString(R.string.knit));
        craftList.add(getString(R.string.other_word));
        
        ArrayAdapter<String> craftAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, craftList);

        craftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectCraftSpinner.setAdapter(craftAdapter);

        List<String> categoryList = new ArrayList<String>();
        
        // Category has seventeen entries: the blank entry at position 0, then the sixteen category
        // strings at positions 1 to 16.
        categoryList.add(getString(R.string.blank));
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

        
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryList);

        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectCategorySpinner.setAdapter(categoryAdapter);

        List<String> statusList = new ArrayList<String>();
        
        // Status has five entries and no blank, so the default position 0 selects the first
        // status.
        statusList.add(getString(R.string.status_1));
        statusList.add(getString(R.string.status_2));
        statusList.add(getString(R.string.status_3));
        statusList.add(getString(R.string.status_4));
        statusList.add(getString(R.string.status_5));
        
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusList);

        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectStatusSpinner.setAdapter(statusAdapter);


    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These locals hide the fields of the same name, so the tracker built here is used only
        // inside onCreate.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);

        // The screen name is the package name, not this activity's name, and one app view hit is
        // sent each time onCreate runs, including when the activity is recreated after a rotation.
        tracker.setScreenName(this.getPackageName());
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // gets the projectNumber
        getBundle = this.getIntent().getExtras();
        // Every key read or written below depends on this number, so it must be set before
        // setBackgroundColor and before any preference is loaded.
        projectNumber = getBundle.getInt("projectNumber");

        // get data from save
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This editor is used only for the commit in the migration branch.
        SharedPreferences.Editor editor = settings.edit();

        // The layout must be set before setBackgroundColor and the findViewById calls below,
        // because all of them look up views in it.
        this.setContentView(R.layout.notes);
        this.setBackgroundColor();

        notesYarnEditText = (EditText) findViewById(R.id.edit_text_yarn);
        notesYarnWeightEditText = (EditText) findViewById(R.id.edit_text_yarn_weight);
        notesNeedlesEditText = (EditText) findViewById(R.id.edit_text_needles);
        notesYardageEditText = (EditText) findViewById(R.id.edit_text_yardage);
        notesGaugeEditText = (EditText) findViewById(R.id.edit_text_gauge);
        notesMyGaugeEditText = (EditText) findViewById(R.id.edit_text_my_gauge);
        notesOtherNotesEditText = (EditText) findViewById(R.id.edit_text_other_notes);
        notesOtherNotes2EditText = (EditText) findViewById(R.id.edit_text_other_notes_2);
        notesOtherNotes3EditText = (EditText) findViewById(R.id.edit_text_other_notes_3);
        notesYarnColorEditText = (EditText) findViewById(R.id.edit_text_yarn_color);
        notesYarnColorNumberEditText = (EditText) findViewById(R.id.edit_text_yarn_color_number);
        notesDyeLotEditText = (EditText) findViewById(R.id.edit_text_dye_lot);
        notesCareInfoEditText = (EditText) findViewById(R.id.edit_text_care_info);
        notesWebsiteLinkEditText = (EditText) findViewById(R.id.edit_text_website_link);
        notesPatternAdaptationsEditText = (EditText) findViewById(R.id.edit_text_pattern_adaptations);

        // The project name, status, craft and category widgets share this screen with the notes,
        // but they use their own keys, which are saved as soon as they change.
        projectNameEditText = (EditText) findViewById(R.id.edit_text_project_name);
        projectStatusSpinner = (Spinner) findViewById(R.id.spinnerStatus);
        projectCraftSpinner = (Spinner) findViewById(R.id.spinnerCraft);
        projectCategorySpinner = (Spinner) findViewById(R.id.spinnerCategory);
        projectStartDateTextView = (TextView) findViewById(R.id.projectStartDateNotReallyEditText);
        projectEndDateTextView = (TextView) findViewById(R.id.projectEndDateNotReallyEditText);

        notesKeywordsEditText = (EditText) findViewById(R.id.edit_text_keywords);

        // get data from save
        notesYarn = settings.getString("notesYarn" + projectNumber, "");
        notesYarnWeight = settings.getString("notesYarnWeight" + projectNumber, "");
        notesNeedles = settings.getString("notesNeedles" + projectNumber, "");
        notesYardage = settings.getString("notesYardage" + projectNumber, "");
        notesGauge = settings.getString("notesGauge" + projectNumber, "");
        notesMyGauge = settings.getString("notesMyGauge" + projectNumber, "");
        notesOtherNotes = settings.getString("notesOtherNotes" + projectNumber, "");
        notesYarnColor = settings.getString("notesYarnColor" + projectNumber, "");
        notesYarnColorNumber = settings.getString("notesYarnColorNumber" + projectNumber, "");
        notesDyeLot = settings.getString("notesDyeLot" + projectNumber, "");
        notesCareInfo = settings.getString("notesCareInfo" + projectNumber, "");
        notesWebsiteLink = settings.getString("notesWebsiteLink" + projectNumber, "");
        notesPatternAdaptations = settings.getString("notesPatternAdaptations" + projectNumber, "");
        // Spinner positions are read as ints, which default to 0; the matching text keys, such as
        // "projectStatus", are written here but never read back in this class.
        projectStatusItemAtPosition = settings.getInt("projectStatusItemAtPosition" + projectNumber, 0);
        projectCraftItemAtPosition = settings.getInt("projectCraftItemAtPosition" + projectNumber, 0);
        projectCategoryItemAtPosition = settings.getInt("projectCategoryItemAtPosition" + projectNumber, 0);
        notesKeywords = settings.getString("notesKeywords" + projectNumber, "");
        otherNotes2And3Fixed = settings.getBoolean("otherNotes2And3Fixed" + projectNumber, false);

        // The flag is committed right away, so the "notesOtherNotes2"/"notesOtherNotes3" keys are
        // read at most once per project. After that only the "Two"/"Three" keys are read. The old
        // values are copied to the "Two"/"Three" keys in the same commit.
        if (!otherNotes2And3Fixed) {
            notesOtherNotes2 = settings.getString("notesOtherNotes2" + projectNumber, "");
            notesOtherNotes3 = settings.getString("notesOtherNotes3" + projectNumber, "");
            editor.putString("notesOtherNotesTwo" + projectNumber, notesOtherNotes2);
            editor.putString("notesOtherNotesThree" + projectNumber, notesOtherNotes3);
            editor.putBoolean("otherNotes2And3Fixed" + projectNumber, true);
            editor.commit();
        }
        else {
            notesOtherNotes2 = settings.getString("notesOtherNotesTwo" + projectNumber, "");
            notesOtherNotes3 = settings.getString("notesOtherNotesThree" + projectNumber, "");
        }

        // The adapters are set up here so that the setSelection calls further down have items to
        // select.
        this.addSpinnerArrayValues();

        projectName = settings.getString("projectName" + projectNumber, "");

        // -1 marks a date that was never set, because 0 is a valid Calendar month and cannot serve
        // that purpose; onPause writes the values back, so -1 survives until a date is picked or
        // onCreateDialog fills in today.
        startDateYear = settings.getInt("startDateYear" + projectNumber, -1);
        startDateMonth = settings.getInt("startDateMonth" + projectNumber, -1);
        startDateDay = settings.getInt("startDateDay" + projectNumber, -1);

        endDateYear = settings.getInt("endDateYear" + projectNumber, -1);
        endDateMonth = settings.getInt("endDateMonth" + projectNumber, -1);
        endDateDay = settings.getInt("endDateDay" + projectNumber, -1);

        // local advertising
        this.displayLocalBannerAd();

        TextView projectNameTextView = (TextView) findViewById(R.id.project_name);
        // The header is the project name, a space and the notes word; with an empty name it starts
        // with a space.
        projectNameTextView.setText(projectName + " " + getString(R.string.notes_word));

        notesYarnEditText.setText(notesYarn);
        notesYarnWeightEditText.setText(notesYarnWeight);
        notesNeedlesEditText.setText(notesNeedles);
        notesYardageEditText.setText(notesYardage);
        notesGaugeEditText.setText(notesGauge);
        notesMyGaugeEditText.setText(notesMyGauge);
        notesOtherNotesEditText.setText(notesOtherNotes);
        // These two are filled from either the old or the new keys, depending on the migration
        // branch above; onPause always saves to the new "Two"/"Three" keys.
        notesOtherNotes2EditText.setText(notesOtherNotes2);
        notesOtherNotes3EditText.setText(notesOtherNotes3);
        notesYarnColorEditText.setText(notesYarnColor);
        notesYarnColorNumberEditText.setText(notesYarnColorNumber);
        notesDyeLotEditText.setText(notesDyeLot);
        notesCareInfoEditText.setText(notesCareInfo);
        notesWebsiteLinkEditText.setText(notesWebsiteLink);
        notesPatternAdaptationsEditText.setText(notesPatternAdaptations);
        notesKeywordsEditText.setText(notesKeywords);

        // The listeners are attached only after the selections are restored, so these calls run
        // without any listener attached.
        projectStatusSpinner.setSelection(projectStatusItemAtPosition);
        projectCraftSpinner.setSelection(projectCraftItemAtPosition);
        projectCategorySpinner.setSelection(projectCategoryItemAtPosition);
        projectNameEditText.setText(projectName);

        // The watcher is added after setText, so filling in the saved name does not write it back.
        // After that, every edit is committed at once. The notes fields are written only in
        // onPause.
        projectNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Reads the edit text rather than s; both hold the same content, and each
                // keystroke causes its own commit.
                editor.putString("projectName" + projectNumber, projectNameEditText.getText().toString());

                editor.commit();
            }

        });

        projectStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Both the displayed label and its position are stored; onCreate restores the
                // spinner from the position alone.
                editor.putString("projectStatus" + projectNumber, projectStatusSpinner.getItemAtPosition(projectStatusSpinner.getSelectedItemPosition()).toString());
                editor.putInt("projectStatusItemAtPosition" + projectNumber, projectStatusSpinner.getSelectedItemPosition());
                editor.commit();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        projectCraftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Same pattern as the status spinner, using the craft keys; onPause writes the
                // same two keys again.
                editor.putString("projectCraft" + projectNumber, projectCraftSpinner.getItemAtPosition(projectCraftSpinner.getSelectedItemPosition()).toString());
                editor.putInt("projectCraftItemAtPosition" + projectNumber, projectCraftSpinner.getSelectedItemPosition());
                editor.commit();

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        projectCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Same pattern again for the category keys.
                editor.putString("projectCategory" + projectNumber, projectCategorySpinner.getItemAtPosition(projectCategorySpinner.getSelectedItemPosition()).toString());
                editor.putInt("projectCategoryItemAtPosition" + projectNumber, projectCategorySpinner.getSelectedItemPosition());
                editor.commit();

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        // The text view is filled only when all three parts are set; otherwise it keeps its layout
        // text until a date is picked.
        if (startDateYear != -1 && startDateMonth != -1 && startDateDay != -1) {
            projectStartDateTextView.setText(new StringBuilder().append(startDateMonth + 1).append("-").append(startDateDay).append("-").append(startDateYear).append(" "));
        }

        if (endDateYear != -1 && endDateMonth != -1 && endDateDay != -1) {
            projectEndDateTextView.setText(new StringBuilder().append(endDateMonth + 1).append("-").append(endDateDay).append("-").append(endDateYear).append(" "));
        }

    }

    /**
     * showDialog returns without waiting for the user, so setting the flag on the next line still
     * comes before any date can be confirmed in the listener.
     */
    public void showProjectStartDateDialog(View view) {
        showDialog(DATE_DIALOG_ID_START);
        dateSelectedStartOrEnd = "start";
    }

    public void showProjectEndDateDialog(View view) {
        showDialog(DATE_DIALOG_ID_END);
        dateSelectedStartOrEnd = "end";
    }

    /**
     * Activity.showDialog calls this only the first time an id is shown and reuses that dialog
     * afterwards. The starting date is therefore worked out once per id while the activity lives.
     * An unset date (-1) becomes today here. onPause then saves today's date even if the user
     * cancels the picker.
     */
    protected Dialog onCreateDialog(int id) {
        // Any id other than the two date ids falls through and returns null, so no dialog is made
        // for it.
        switch (id) {
            case DATE_DIALOG_ID_START:
                if (startDateYear == -1 || startDateMonth == -1 || startDateDay == -1) {
                    final Calendar c = Calendar.getInstance();
                    startDateYear = c.get(Calendar.YEAR);
                    startDateMonth = c.get(Calendar.MONTH);
                    startDateDay = c.get(Calendar.DAY_OF_MONTH);
                }
                // The listener is the shared one, so the dialog's confirmed date goes through
                // dateSelectedStartOrEnd rather than through this id.
                return new DatePickerDialog(this, datePickerListener, startDateYear, startDateMonth, startDateDay);
            case DATE_DIALOG_ID_END:
                if (endDateYear == -1 || endDateMonth == -1 || endDateDay == -1) {
                    final Calendar c = Calendar.getInstance();
                    endDateYear = c.get(Calendar.YEAR);
                    endDateMonth = c.get(Calendar.MONTH);
                    endDateDay = c.get(Calendar.DAY_OF_MONTH);
                }
                return new DatePickerDialog(this, datePickerListener, endDateYear, endDateMonth, endDateDay);
        }
        return null;
    }

    /**
     * onStart, onStop and onDestroy only call the superclass and add no behaviour of their own.
     */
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
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The date flag is saved so that a dialog brought back after a configuration change still
        // updates the right date when confirmed.
        outState.putString("dateSelectedStartOrEnd", dateSelectedStartOrEnd);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Assigned before super, which restores the views and managed dialogs, so the flag is
        // already set when a restored dialog can deliver a date.
        dateSelectedStartOrEnd = savedInstanceState.getString("dateSelectedStartOrEnd");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Every notes field, both dates and the spinner selections are written here in one commit.
     * Apart from the project name and spinner choices, which save as they change, edits are stored
     * when the screen is left, since Android may end the app after that without destroying it.
     */
    @Override
    public void onPause() {
        super.onPause();

        // save data
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Text is taken from the edit texts, so edits made since onCreate are saved, and the
        // loaded string fields are not used here.
        editor.putString("notesYarn" + projectNumber, notesYarnEditText.getText().toString());
        editor.putString("notesYarnWeight" + projectNumber, notesYarnWeightEditText.getText().toString());
        editor.putString("notesNeedles" + projectNumber, notesNeedlesEditText.getText().toString());
        editor.putString("notesYardage" + projectNumber, notesYardageEditText.getText().toString());
        editor.putString("notesGauge" + projectNumber, notesGaugeEditText.getText().toString());
        editor.putString("notesMyGauge" + projectNumber, notesMyGaugeEditText.getText().toString());
        editor.putString("notesOtherNotes" + projectNumber, notesOtherNotesEditText.getText().toString());
        // Written to the new "Two"/"Three" keys; the old "notesOtherNotes2"/"notesOtherNotes3"
        // keys are never written by this class.
        editor.putString("notesOtherNotesTwo" + projectNumber, notesOtherNotes2EditText.getText().toString());
        editor.putString("notesOtherNotesThree" + projectNumber, notesOtherNotes3EditText.getText().toString());
        editor.putString("notesYarnColor" + projectNumber, notesYarnColorEditText.getText().toString());
        editor.putString("notesYarnColorNumber" + projectNumber, notesYarnColorNumberEditText.getText().toString());
        editor.putString("notesDyeLot" + projectNumber, notesDyeLotEditText.getText().toString());
        editor.putString("notesCareInfo" + projectNumber, notesCareInfoEditText.getText().toString());
        editor.putString("notesWebsiteLink" + projectNumber, notesWebsiteLinkEditText.getText().toString());
        editor.putString("notesPatternAdaptations" + projectNumber, notesPatternAdaptationsEditText.getText().toString());
        editor.putString("notesKeywords" + projectNumber, notesKeywordsEditText.getText().toString());
        // Date parts are written even when they are still -1, which keeps a date unset; after the
        // dialog has opened once they hold that dialog's starting date.
        editor.putInt("startDateYear" + projectNumber, startDateYear);
        editor.putInt("startDateMonth" + projectNumber, startDateMonth);
        editor.putInt("startDateDay" + projectNumber, startDateDay);
        editor.putInt("endDateYear" + projectNumber, endDateYear);
        editor.putInt("endDateMonth" + projectNumber, endDateMonth);
        editor.putInt("endDateDay" + projectNumber, endDateDay);


        // The spinner and name values repeat what their listeners have already committed, so this
        // commit ends with the on-screen state whichever listener ran last.
        editor.putString("projectStatus" + projectNumber, projectStatusSpinner.getItemAtPosition(projectStatusSpinner.getSelectedItemPosition()).toString());
        editor.putInt("projectStatusItemAtPosition" + projectNumber, projectStatusSpinner.getSelectedItemPosition());
        editor.putString("projectCraft" + projectNumber, projectCraftSpinner.getItemAtPosition(projectCraftSpinner.getSelectedItemPosition()).toString());
        editor.putInt("projectCraftItemAtPosition" + projectNumber, projectCraftSpinner.getSelectedItemPosition());
        editor.putString("projectCategory" + projectNumber, projectCategorySpinner.getItemAtPosition(projectCategorySpinner.getSelectedItemPosition()).toString());
        editor.putInt("projectCategoryItemAtPosition" + projectNumber, projectCategorySpinner.getSelectedItemPosition());
        editor.putString("projectName" + projectNumber, projectNameEditText.getText().toString());

        // commit writes to storage before returning, so everything saved here is on disk before
        // the activity can be stopped.
        editor.commit();
    }


    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish to take effect; 0 gives no enter animation
        // and the slide resource animates this screen leaving.
        this.finish();
        this.overridePendingTransition(0, R.animator.slide_out_right);
    }


}
