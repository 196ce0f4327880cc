package talnefen.knittingbuddy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * This screen lets the user pick a colour theme for one project. The choice is stored as a string
 * in the preferences under "projectSettingsSelectedTheme" followed by the project number, and then
 * the activity closes. The game themes also open with the game unlock, and every theme except
 * page-one blue needs the Pro purchase.
 */
public class ProjectTheme extends Activity{

    /**
     * Every read and write in this class uses this file name. Code that reads the chosen theme
     * must open the same file to see it.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    GoogleAnalytics analytics;
    Tracker tracker;
    /**
     * The two purchase flags are read once in onCreate and are not refreshed in onResume. A change
     * to them while this screen exists is only seen when the activity is created again.
     */
    private boolean userHasPaidForKnittingBuddyPro;
    private String projectSettingsSelectedTheme;
    private boolean userHasUnlockedGameTheme;
    int height;
    int width;
    /**
     * This comes from the launching intent. getInt returns 0 when the "projectNumber" key is
     * absent, so the theme would then be saved under the key ending in 0.
     */
    int projectNumber;

    private Bundle getBundle = new Bundle();

    /**
     * Reads the project number and the two purchase flags. The caller must start this activity
     * with extras, because getExtras() returns null when the intent carries none and getBundle is
     * replaced by that result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the GoogleAnalytics singleton to get a Tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        // A new tracker is built on every create, so each visit sends one screen view named after
        // this activity.
        Tracker tracker = analytics.newTracker(R.xml.analytics);

        // Add the phone's advertising identifier to reports
        tracker.enableAdvertisingIdCollection(true);

        // Set the screen name
        tracker.setScreenName(this.getLocalClassName());

        // Send a screen view
        tracker.send(new HitBuilders.AppViewBuilder().build());


        // Grab the bundle sent to this activity when it was called
        getBundle = getIntent().getExtras();

        // Get the project number that was associated with this bundle
        projectNumber = getBundle.getInt("projectNumber");

        // Restore preferences and find out if the user has already purchased the Pro version of
        // Knitting Buddy
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        // Get the boolean indicating whether or not the user has paid for Full Version
        userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);

        // Get the boolean indicating whether or not the user has unlocked the game theme
        userHasUnlockedGameTheme = settings.getBoolean("userHasUnlockedGameTheme", false);
    }

    /**
     * The layout is set here rather than in onCreate, so it is picked again from the current
     * screen shape on every resume. Every view lookup and tint has to come after setContentView,
     * since that call replaces the whole view tree.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Open the preferences file
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        // Gets screen size information to pick the matching layout
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        // The layout is portrait only when height is strictly greater than width, so a square
        // display such as 1080 by 1080 gets the landscape layout.
        width = displaymetrics.widthPixels;

        // Get the screen display orientation - portrait or landscape
        if (height > width) {
            // Portrait layout
            setContentView(R.layout.project_theme);
        }
        else {
            // Landscape layout
            setContentView(R.layout.project_theme_landscape);
        }

        // Initiate the ImageButtons assigned to this screen in the layout
        ImageButton blue = (ImageButton) findViewById( R.id.blue );
        ImageButton orange = (ImageButton) findViewById( R.id.orange );
        ImageButton green = (ImageButton) findViewById( R.id.green );
        ImageButton pink = (ImageButton) findViewById( R.id.pink );
        ImageButton purple = (ImageButton) findViewById( R.id.purple );
        ImageButton silver = (ImageButton) findViewById( R.id.silver );
        ImageButton green_man = (ImageButton) findViewById( R.id.green_man );
        ImageButton yellow = (ImageButton) findViewById( R.id.yellow );
        ImageButton game = (ImageButton) findViewById( R.id.game );
        ImageButton skull = (ImageButton) findViewById( R.id.skull );
        ImageButton record = (ImageButton) findViewById( R.id.record );
        ImageButton smiley = (ImageButton) findViewById( R.id.smiley );

        // Both the portrait and the landscape layout must define all twelve page-one and all
        // twelve page-two ids. A missing id makes findViewById return null, and the background
        // calls below would then throw.
        ImageButton blue_2 = (ImageButton) findViewById(R.id.blue_2);
        ImageButton orange_2 = (ImageButton) findViewById( R.id.orange_2 );
        ImageButton green_2 = (ImageButton) findViewById( R.id.green_2 );
        ImageButton pink_2 = (ImageButton) findViewById( R.id.pink_2 );
        ImageButton purple_2 = (ImageButton) findViewById( R.id.purple_2 );
        ImageButton silver_2 = (ImageButton) findViewById( R.id.silver_2 );
        ImageButton green_man_2 = (ImageButton) findViewById( R.id.green_man_2 );
        ImageButton yellow_2 = (ImageButton) findViewById( R.id.yellow_2 );
        ImageButton game_2 = (ImageButton) findViewById( R.id.game_2 );
        ImageButton skull_2 = (ImageButton) findViewById( R.id.skull_2 );
        ImageButton record_2 = (ImageButton) findViewById( R.id.record_2 );
        ImageButton smiley_2 = (ImageButton) findViewById( R.id.smiley_2 );

        // Apply themes to the ImageButton pictures

        blue.setBackgroundResource(R.drawable.button_background_small_1);
        blue.setBackgroundResource(R.drawable.button_background_small_1);
        // Blue and silver keep the drawable's own colours. Unlike the six buttons tinted further
        // down, they get no multiply filter.
        blue.getBackground().clearColorFilter();

        orange.setBackgroundResource(R.drawable.button_background_small_1_orange);

        green.setBackgroundResource(R.drawable.button_background_small_1_green);

        pink.setBackgroundResource(R.drawable.button_background_small_1_pink);

        purple.setBackgroundResource(R.drawable.button_background_small_1_purple);

        silver.setBackgroundResource(R.drawable.button_background_small_1_silver);
        silver.getBackground().clearColorFilter();

        green_man.setBackgroundResource(R.drawable.button_background_small_1_green_man);

        yellow.setBackgroundResource(R.drawable.button_background_small_1_yellow);

        game.setBackgroundResource(R.drawable.button_background_small_1_game);

        skull.setBackgroundResource(R.drawable.button_background_small_1_skull);

        record.setBackgroundResource(R.drawable.button_background_small_1_record);

        smiley.setBackgroundResource(R.drawable.button_background_small_1_smiley);

        blue_2.setBackgroundResource(R.drawable.button_background_small_1);
        blue_2.setBackgroundResource(R.drawable.button_background_small_1);
        blue_2.getBackground().clearColorFilter();

        orange_2.setBackgroundResource(R.drawable.button_background_small_1_orange);

        green_2.setBackgroundResource(R.drawable.button_background_small_1_green);

        pink_2.setBackgroundResource(R.drawable.button_background_small_1_pink);

        purple_2.setBackgroundResource(R.drawable.button_background_small_1_purple);

        silver_2.setBackgroundResource(R.drawable.button_background_small_1_silver);
        silver_2.getBackground().clearColorFilter();

        green_man_2.setBackgroundResource(R.drawable.button_background_small_1_green_man);

        yellow_2.setBackgroundResource(R.drawable.button_background_small_1_yellow);

        game_2.setBackgroundResource(R.drawable.button_background_small_1_game);

        skull_2.setBackgroundResource(R.drawable.button_background_small_1_skull);

        record_2.setBackgroundResource(R.drawable.button_background_small_1_record);

        // This is the last background swap, and the tints below must come after every swap,
        // because setBackgroundResource installs a new drawable and any filter set on the old one
        // is lost. MULTIPLY scales each colour channel by tint / 255. A white pixel under #9ACD32
        // becomes exactly #9ACD32, and a red channel of 200 under 0x9A (154) becomes 200 × 154 /
        // 255 ≈ 121. So the light parts of a drawable take the tint colour and the dark parts get
        // darker. Under #696969 every channel is kept at 105 / 255, about 41%.
        smiley_2.setBackgroundResource(R.drawable.button_background_small_1_smiley);

        // Yellow-green background
        green_man.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);

        // Khaki background
        yellow.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);

        // Light grey background
        game.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);

        // Dim gray background
        skull.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);

        // LightCoral background
        record.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);

        // Lemon chiffon background
        smiley.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);


        // Yellow-green background
        green_man_2.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);

        // Khaki background
        yellow_2.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);

        // Light grey background
        game_2.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);

        // Dim gray background
        skull_2.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);

        // LightCoral background
        record_2.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);

        // Lemon chiffon background
        smiley_2.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);

    }


    /**
     * This is the click handler for the page-one blue theme, the one theme saved without checking
     * any purchase flag. For example, with projectNumber 3 it writes "blue" under
     * "projectSettingsSelectedTheme3" and replaces any earlier choice for that project. commit()
     * returns only after the write is done, so the value is stored before finish() hands control
     * back to the caller.
     */
    public void selectedThemeBlue(View view){

        ///////////////////////////////////
        // Save users preferences
        ///////////////////////////////////
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        // We need an Editor object to make preference changes.
        SharedPreferences.Editor editor = settings.edit();

        // Set selected to blue theme
        editor.putString("projectSettingsSelectedTheme" + projectNumber, "blue");

        // Commit the edits
        editor.commit();
        ///////////////////////////////////
        // end - Save users preferences
        ///////////////////////////////////

        // Closes current activity and animates return to caller activity
        finish();
        // This must follow finish(). The 0 means no animation for the activity being returned to,
        // while this one slides out to the right.
        overridePendingTransition(0, R.animator.slide_out_right);
    }

    /**
     * This theme is Pro-only. When the flag is false a toast is shown, nothing is saved and the
     * screen stays open so another theme can be picked. The other paid handlers follow this same
     * pattern and differ only in the string they store.
     */
    public void selectedThemeOrange(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Orange theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "orange");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }

    }
    public void selectedThemePink(View view){

        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Pink theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "pink");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemePurple(View view){

        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Purple theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "purple");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeGreen(View view){

        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Green theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "green");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeGreenMan(View view){

        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Green Man theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "green_man");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeYellow(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Yellow theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "yellow");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This theme opens with either Pro or the separate game unlock. It is the only theme besides
     * page-one blue that a user without Pro can select.
     */
    public void selectedThemeGame(View view){

        if (userHasPaidForKnittingBuddyPro || userHasUnlockedGameTheme) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to game theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "game");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }

    }

    public void selectedThemeSkull(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to skull theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "skull");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeRecord(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to record theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "record");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeSmiley(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to smiley theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "smiley");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeSilver(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to silver theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "silver");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    //////////////////////////////////
    //////////////////////////////////
    // 2nd Page of Themes
    //////////////////////////////////
    //////////////////////////////////


    public void selectedThemeBlue_2(View view){

        // Page-two blue is paid, unlike page-one blue, and it is stored as "blue_2". Every
        // page-two value is the page-one value with "_2" appended, and code that reads the
        // preference must match these strings exactly.
        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to blue theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "blue_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }

    }

    public void selectedThemeOrange_2(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Orange theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "orange_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemePink_2(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to pink theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "pink_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemePurple_2(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to purple theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "purple_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeGreen_2(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to green theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "green_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeGreenMan_2(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Green Man theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "green_man_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeYellow_2(View view){

        if (userHasPaidForKnittingBuddyPro == true) {
            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to Yellow theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "yellow_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        } else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeGame_2(View view){

        // This uses the same gate as the page-one game theme: Pro or the game unlock.
        if (userHasPaidForKnittingBuddyPro || userHasUnlockedGameTheme) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to game theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "game_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }

    }

    public void selectedThemeSkull_2(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to skull theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "skull_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeRecord_2(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to record theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "record_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeSmiley_2(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to smiley theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "smiley_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectedThemeSilver_2(View view){
        if (userHasPaidForKnittingBuddyPro == true) {

            ///////////////////////////////////
            // Save users preferences
            ///////////////////////////////////

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = settings.edit();

            // Set selected to silver theme
            editor.putString("projectSettingsSelectedTheme" + projectNumber, "silver_2");

            // Commit the edits
            editor.commit();
            ///////////////////////////////////
            // end - Save users preferences
            ///////////////////////////////////

            // Closes current activity and animates return to caller activity
            finish();
            overridePendingTransition(0, R.animator.slide_out_right);
        }else {
            Toast.makeText(this, getString(R.string.sorry_changing_theme_is_pro_feature), Toast.LENGTH_SHORT).show();
        }
    }

    //////////////////////////////////////////
    //////////////////////////////////////////
    // End 2nd Page of Themes
    //////////////////////////////////////////
    //////////////////////////////////////////


    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Haptics count as on when the preference has never been written, because the default is true.
     * This must run after onResume has set a layout, since the vibration is sent through the blue
     * button view.
     */
    public void performHapticFeedback(){

        // Restore preferences and find out if the user has selected the Haptic Feedback option
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        // Get the boolean indicating whether or not haptic feedback is turned on
        boolean globalSettingHapticFeedback = settings.getBoolean("globalSettingHapticFeedback", true);

        if (globalSettingHapticFeedback == true) {
            // Grab a reference to the object you want to perform haptic feedback on
            ImageButton blue = (ImageButton) findViewById( R.id.blue );

            blue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Back leaves with the same slide as a selection but saves nothing, so the project keeps its
     * previous theme.
     */
    @Override
    public void onBackPressed(){

        // Closes current activity and animates return to caller activity
        finish();
        overridePendingTransition(0, R.animator.slide_out_right);

    }


}
