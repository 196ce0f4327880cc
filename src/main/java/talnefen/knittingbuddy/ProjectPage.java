/*
 * Runs the screen for one knitting project, named by the projectNumber extra. It shows row and
 * repeat counters, a stopwatch, a pattern image or web page with a movable ruler line, and themed
 * buttons, and keeps their values in one shared preferences file under keys suffixed with that
 * number. onCreate only reads the project number; each onResume rereads the settings, picks a
 * portrait, landscape or landscape multi-repeat layout, themes the buttons and refills every view,
 * and onPause writes the counters, repeat labels, link checkboxes and image scroll back. Button
 * handlers change the in-memory counters through the ...Internal methods, and linked checkboxes
 * make one press move the row counter and every other linked repeat counter before the progress
 * text is recomputed. Other handlers open sibling screens, dialogs that set the row counter or
 * timer, and a store-specific upgrade screen, while interstitial ads are spaced by a stored
 * last-shown time.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * The layout is replaced on every resume, so view fields such as rowNumberTextView and the link
 * checkboxes are valid only after onResume has run in the current cycle. Handlers named in the
 * layout, like onRowNumberIncrease or patternLineDown, take a View argument for that reason even
 * when they ignore it.
 */
public class ProjectPage extends LocalAdvertisingActivity implements View.OnLongClickListener {

    /**
     * Assigned from the current layout by myChronometerWasOn or myChronometerWasOff during
     * onResume, and again by startChronometer and the timer dialog; stopChronometer uses it
     * without looking it up, so it depends on one of those having run first.
     */
    private Chronometer myChronometer;
    /**
     * Mirrors the preference myChronometerOn plus the project number; onResume reads that
     * preference to decide whether the timer keeps running from its stored start time.
     */
    private boolean myChronometerOn;
    /**
     * Wall-clock milliseconds from which a running timer counts. startChronometer backdates it by
     * the time already elapsed so that now minus start gives the full total; for example, 300000
     * ms elapsed when restarted at wall time T stores T - 300000.
     */
    private long myChronometerStartTime;
    /**
     * Milliseconds shown while the timer is stopped. It is stored under myChronometerTimeElapsed
     * plus the project number and reset to 0 in preferences whenever the timer starts, because the
     * backdated start time then carries it.
     */
    private long myChronometerTimeElapsed;
    /**
     * Replaced in onCreate by the launching intent's extras, so the empty Bundle created here is
     * never read.
     */
    private Bundle getBundle = new Bundle();
    /**
     * Every screen of the app reads this one file. Per-project values use keys formed by appending
     * projectNumber, so project 3's row counter is stored under currentRowNumber3, while global
     * settings use bare keys such as globalSettingWakeLockOn.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * currentRepeatNumber is the position inside a repeat and currentRepeatCount the number of the
     * repeat in progress, shown together as count-number; suffixes 2 to 5 belong to the extra
     * counters of the landscape multi-repeat layout. height and width are the display size in
     * pixels from the last orientation check, patternLineViewMarginTop is the ruler's top offset
     * in pixels, and patternLineColor is an index from 0 to 4.
     */
    int currentRowNumber, currentRepeatNumber, currentRepeatNumber2, currentRepeatNumber3, currentRepeatNumber4, currentRepeatNumber5,
            currentRepeatCount, currentRepeatCount2, currentRepeatCount3, currentRepeatCount4, currentRepeatCount5, height, width,
            patternLineViewMarginTop, patternLineColor;
    /**
     * Wall-clock milliseconds of the last interstitial ad. onResume writes it back every time and
     * requests a new ad only once 1800000 ms (30 minutes) have passed since this value.
     */
    private long timeOfLastInterstitialAd;
    /**
     * Read once from the intent extras; every per-project preference key and every screen launched
     * for this project carries this number.
     */
    int projectNumber;
    /**
     * Defaults to true when never set, so the screen is kept awake unless the user turned the
     * setting off.
     */
    Boolean globalSettingWakeLockOn;
    private TextView progressTextView;
    TextView rowNumberTextView, repeatNumberTextView, repeatNumberTextView2, repeatNumberTextView3, repeatNumberTextView4, repeatNumberTextView5;
    Tracker tracker;
    /**
     * Holds only the lock created by the latest onResume. onPause releases it if it is still held,
     * which keeps one acquire paired with one release per resume.
     */
    private PowerManager.WakeLock wl;
    /**
     * At most one player is kept: playIncreaseRowSound releases the previous player before
     * creating the next, and onDestroy releases the last one.
     */
    MediaPlayer mpSound;
    /**
     * projectSettingsMultiRepeatEnabled is read from preferences in onResume but forced to false
     * in portrait. Afterwards it decides whether counters 2 to 5, their views and their
     * preferences may be touched.
     */
    private boolean projectSettingsShowProjectRowsNumber, userHasPaidForKnittingBuddyPro, projectSettingsShowRepeatRows,
            projectSettingsMultiRepeatEnabled;
    /**
     * projectSettingsSelectedTheme falls back to blue when no theme was ever chosen for the
     * project.
     */
    private String projectSettingsRepeatRowsNumber, projectSettingsProjectRowsNumber, projectSettingsSelectedTheme;
    GoogleAnalytics analytics;
    /**
     * patternImageWebView is assigned in loadPatternImage during onResume; onSaveInstanceState and
     * the scroll save and restore methods depend on that assignment.
     */
    WebView patternImage, patternImageWebView;
    /**
     * Kept from onCreate because the WebView exists only after onResume has set the layout.
     * loadPatternImage uses it to restore a pattern website's page state instead of reloading the
     * start URL.
     */
    Bundle savedInstanceStatePassThrough;
    /**
     * When one of these is checked, pressing the row buttons or the button of another linked
     * counter moves that repeat counter as well. Checkboxes 2 to 5 exist only in the multi-repeat
     * layout.
     */
    CheckBox linkRepeatAndRowCountersCheckbox, linkRepeatAndRowCountersCheckbox2, linkRepeatAndRowCountersCheckbox3, linkRepeatAndRowCountersCheckbox4, linkRepeatAndRowCountersCheckbox5;
    /**
     * Labels for the five repeat counters of the multi-repeat layout. They default to A through E
     * and are saved in onPause.
     */
    EditText editTextRepeatDescription, editTextRepeatDescription2, editTextRepeatDescription3, editTextRepeatDescription4, editTextRepeatDescription5;
    View view;

    private static final int RESULT_LOAD_IMAGE = 1;

    /**
     * Sets no layout, because the content view is chosen by orientation in onResume. It records a
     * screen view with the analytics tracker, reads projectNumber from the extras and keeps the
     * saved state for later. The intent must carry extras, otherwise getBundle is null at the next
     * line; if the bundle lacks the projectNumber key, getInt yields 0.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName(this.getLocalClassName());
        // Sends one screen-view hit named after this activity's local class name, once per
        // creation rather than per resume.
        tracker.send(new HitBuilders.AppViewBuilder().build());
        getBundle = getIntent().getExtras();
        projectNumber = getBundle.getInt("projectNumber");
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        savedInstanceStatePassThrough = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returning false leaves any long click delivered to this listener unconsumed, so the view's
     * default handling still runs. The pattern WebView gets its own anonymous listener instead.
     */
    @Override
    public boolean onLongClick(final View view) {
        return false;
    }


    /**
     * Attaches a long-press handler to the pattern WebView of the current layout, so it has to run
     * again after every setContentView; onResume does that. The handler rereads the image flag at
     * press time, so a setting changed on another screen takes effect without reinstalling the
     * listener. It returns true in every case, which consumes the press even when nothing is
     * opened.
     */
    public void setOnLongClickListersForWebView(View view) {

        WebView patternImage = (WebView) findViewById(R.id.patternImage);
        patternImage.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                Boolean projectSettingsShowPatternImage = settings.getBoolean("projectSettingsShowPatternImage" + projectNumber, false);
                // Only image mode has a full-screen view; with a pattern website, or with no
                // pattern, the long press is swallowed and nothing opens.
                if (projectSettingsShowPatternImage) {
                    Intent patternWholeScreen = new Intent(ProjectPage.this, PatternWholeScreen.class);
                    patternWholeScreen.putExtra("projectNumber", projectNumber);
                    // The value -1 is passed as projectPictureToDisplay together with the project
                    // number, for PatternWholeScreen to read.
                    patternWholeScreen.putExtra("projectPictureToDisplay", -1);
                    startActivity(patternWholeScreen);
                    // The full-screen view fades in while this screen is held in place underneath
                    // it.
                    ProjectPage.this.overridePendingTransition(R.animator.fade_in, R.animator.animation_hold);
                }
                return true;
            }
        });

    }


    /**
     * Must run right after setContentView, because it looks up buttons in the layout just set;
     * checkForLandscapeOrPortraitMode calls it that way. It first gives the repeat buttons silver
     * backgrounds sized for the orientation. The theme branch then either swaps in blue
     * backgrounds (blue, blue_2) or multiplies the existing backgrounds by one color and sets the
     * matching plus and minus images and title bar colors. Each theme's _2 variant differs only in
     * the button images, and a theme string that matches no branch leaves the layout's images with
     * the silver repeat backgrounds.
     */
    public void setRowButtonTheme(boolean portrait) {


        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Read fresh on every call, so a theme chosen on the ProjectTheme screen shows at the next
        // resume.
        projectSettingsSelectedTheme = settings.getString("projectSettingsSelectedTheme" + projectNumber, "blue");
        ImageButton plusButtonRow = (ImageButton) findViewById(R.id.plusButtonRow);
        ImageButton minusButtonRow = (ImageButton) findViewById(R.id.minusButtonRow);
        ImageButton plusButtonRepeat = (ImageButton) findViewById(R.id.plusButtonRepeat);
        ImageButton minusButtonRepeat = (ImageButton) findViewById(R.id.minusButtonRepeat);
        LinearLayout linear_layout_title_main;
        LinearLayout linear_layout_title;
        // Every theme except the blue pair recolors these two title bars; with blue they keep the
        // colors given in the layout.
        linear_layout_title_main = (LinearLayout) findViewById(R.id.linear_layout_title_main);
        linear_layout_title = (LinearLayout) findViewById(R.id.linear_layout_title);

        // Applies the selected theme's backgrounds, color filters and images to the counter buttons
        // for the current orientation.

        if (portrait) {
            // In the portrait layout the plus repeat button takes the _3 small silver background
            // and the minus button the _1 one, the same pairing the blue branch uses with
            // non-silver drawables.
            plusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_3_silver);
            minusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_1_silver);


        } else {

            // Landscape uses the large silver pair for the single-repeat landscape layout.
            plusButtonRepeat.setBackgroundResource(R.drawable.button_background_large_3_silver);
            minusButtonRepeat.setBackgroundResource(R.drawable.button_background_large_1_silver);

            // The multi-repeat layout gives all ten repeat buttons the same small background,
            // which overrides the large pair set just above for the first counter. Buttons 2 to 5
            // are looked up only inside this check because they exist only in that layout, and
            // findViewById would return null otherwise.
            if (projectSettingsMultiRepeatEnabled) {


                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_1_silver);
                minusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_1_silver);
                plusButtonRepeat2.setBackgroundResource(R.drawable.button_background_small_1_silver);
                minusButtonRepeat2.setBackgroundResource(R.drawable.button_background_small_1_silver);
                plusButtonRepeat3.setBackgroundResource(R.drawable.button_background_small_1_silver);
                minusButtonRepeat3.setBackgroundResource(R.drawable.button_background_small_1_silver);
                plusButtonRepeat4.setBackgroundResource(R.drawable.button_background_small_1_silver);
                minusButtonRepeat4.setBackgroundResource(R.drawable.button_background_small_1_silver);
                plusButtonRepeat5.setBackgroundResource(R.drawable.button_background_small_1_silver);
                minusButtonRepeat5.setBackgroundResource(R.drawable.button_background_small_1_silver);


            }
        }

        // The blue themes replace backgrounds instead of tinting them. Every repeat background set
        // above is overwritten here with the non-silver drawable of the same size, and the row
        // buttons get the large backgrounds.
        if ((projectSettingsSelectedTheme.equals("blue")) || (projectSettingsSelectedTheme.equals("blue_2"))) {

            plusButtonRow.setBackgroundResource(R.drawable.button_background_large_3);
            minusButtonRow.setBackgroundResource(R.drawable.button_background_large_1);

            // Only blue_2 swaps the plus and minus images; plain blue keeps whatever images the
            // layout declares.
            if (projectSettingsSelectedTheme.equals("blue_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_2);
            }

            // The same orientation split as above, repeated with the non-silver drawables so that
            // the silver ones never remain under a blue theme.
            if (portrait) {
                plusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_3);
                minusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_1);
            } else {
                plusButtonRepeat.setBackgroundResource(R.drawable.button_background_large_3);
                minusButtonRepeat.setBackgroundResource(R.drawable.button_background_large_1);

                // In multi-repeat landscape all ten repeat buttons get the small blue background,
                // and only blue_2 also changes the images of counters 2 to 5.
                if (projectSettingsMultiRepeatEnabled) {

                    ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                    ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                    ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                    ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                    ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                    ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                    ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                    ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                    plusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_1);
                    minusButtonRepeat.setBackgroundResource(R.drawable.button_background_small_1);
                    plusButtonRepeat2.setBackgroundResource(R.drawable.button_background_small_1);
                    minusButtonRepeat2.setBackgroundResource(R.drawable.button_background_small_1);
                    plusButtonRepeat3.setBackgroundResource(R.drawable.button_background_small_1);
                    minusButtonRepeat3.setBackgroundResource(R.drawable.button_background_small_1);
                    plusButtonRepeat4.setBackgroundResource(R.drawable.button_background_small_1);
                    minusButtonRepeat4.setBackgroundResource(R.drawable.button_background_small_1);
                    plusButtonRepeat5.setBackgroundResource(R.drawable.button_background_small_1);
                    minusButtonRepeat5.setBackgroundResource(R.drawable.button_background_small_1);

                    if (projectSettingsSelectedTheme.equals("blue_2")) {
                        plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_2);
                        minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_2);
                        plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_2);
                        minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_2);
                        plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_2);
                        minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_2);
                        plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_2);
                        minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_2);
                    }
                }
            }

        } else if ((projectSettingsSelectedTheme.equals("green")) || (projectSettingsSelectedTheme.equals("green_2"))) {

            // Every non-blue theme keeps the backgrounds already set and applies a MULTIPLY color
            // filter. Multiplying each channel lets white areas take the tint while dark areas
            // stay dark, so the drawable's shading survives; for green the factor is #DBE6C4.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);

            // Each theme sets its base image set for the plain variant and its own set for the _2
            // variant on the row buttons and the first repeat counter.
            if (projectSettingsSelectedTheme.equals("green")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_green);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_green);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_green);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_green);
            } else if (projectSettingsSelectedTheme.equals("green_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_green_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_green_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_green_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_green_2);
            }

            // Counters 2 to 5 first get the tint and the plain green images, then green_2
            // overwrites only the images, so both variants share the same tint.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_green);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_green);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_green);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_green);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_green);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_green);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#DBE6C4"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_green);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_green);

                if (projectSettingsSelectedTheme.equals("green_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_green_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_green_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_green_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_green_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_green_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_green_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_green_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_green_2);
                }

            }

            // Title colors are set after the buttons and do not depend on the variant or the
            // orientation.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#E4EDD3"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#CFDEB0"));
        } else if ((projectSettingsSelectedTheme.equals("purple")) || (projectSettingsSelectedTheme.equals("purple_2"))) {
            // The purple pair follows the green pattern with the multiply color #E8DBED and the
            // purple image sets.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);

            // Without a matching variant, for example a stored value of purple_3, the tint still
            // applies here but no images change, because the outer test already failed for such a
            // value.
            if (projectSettingsSelectedTheme.equals("purple")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_purple);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_purple);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_purple);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_purple);
            } else if (projectSettingsSelectedTheme.equals("purple_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_purple_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_purple_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_purple_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_purple_2);
            }

            // Counters 2 to 5 get the purple tint and images; purple_2 then replaces only the
            // images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_purple);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_purple);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_purple);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_purple);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_purple);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_purple);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#E8DBED"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_purple);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_purple);

                if (projectSettingsSelectedTheme.equals("purple_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_purple_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_purple_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_purple_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_purple_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_purple_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_purple_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_purple_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_purple_2);
                }

            }

            // Purple's light title color sits over a darker inner title band.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#E6E0EC"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#CCC1DA"));
        } else if ((projectSettingsSelectedTheme.equals("orange")) || (projectSettingsSelectedTheme.equals("orange_2"))) {
            // The orange pair uses the strongest multiply color among the pastel themes, #F3A05B,
            // so the button backgrounds come out noticeably darker.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("orange")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_orange);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_orange);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_orange);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_orange);
            } else if (projectSettingsSelectedTheme.equals("orange_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_orange_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_orange_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_orange_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_orange_2);
            }

            // The orange tint and images for counters 2 to 5, with orange_2 image overrides
            // applied afterwards.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_orange);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_orange);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_orange);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_orange);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_orange);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_orange);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#F3A05B"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_orange);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_orange);

                if (projectSettingsSelectedTheme.equals("orange_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_orange_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_orange_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_orange_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_orange_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_orange_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_orange_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_orange_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_orange_2);
                }

            }
            // Orange pairs a light main title with a reddish inner title band.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#FBCD9B"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#D99694"));
        } else if ((projectSettingsSelectedTheme.equals("silver")) || (projectSettingsSelectedTheme.equals("silver_2"))) {
            // The silver pair multiplies by a near-white #EAEAEA, so the silver backgrounds set at
            // the top change only slightly.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("silver")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_silver);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_silver);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_silver);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_silver);
            } else if (projectSettingsSelectedTheme.equals("silver_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_silver_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_silver_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_silver_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_silver_2);
            }
            // Silver sets its title colors before the multi-repeat block; the order makes no
            // difference because the two steps touch different views.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#F5F5F5"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#D9D9D9"));

            // The silver tint and images for counters 2 to 5, with silver_2 replacing the images
            // only.
            if (projectSettingsMultiRepeatEnabled) {


                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_silver);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_silver);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_silver);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_silver);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_silver);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_silver);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_silver);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_silver);

                if (projectSettingsSelectedTheme.equals("silver_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_silver_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_silver_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_silver_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_silver_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_silver_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_silver_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_silver_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_silver_2);
                }

            }

        } else if ((projectSettingsSelectedTheme.equals("pink")) || (projectSettingsSelectedTheme.equals("pink_2"))) {

            // The pink pair uses the multiply color #FCCADA.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("pink")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_pink);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_pink);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_pink);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_pink);
            } else if (projectSettingsSelectedTheme.equals("pink_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_pink_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_pink_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_pink_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_pink_2);
            }

            // The pink tint and images for counters 2 to 5, with pink_2 overriding the images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_pink);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_pink);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_pink);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_pink);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_pink);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_pink);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#FCCADA"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_pink);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_pink);

                if (projectSettingsSelectedTheme.equals("pink_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_pink_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_pink_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_pink_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_pink_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_pink_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_pink_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_pink_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_pink_2);
                }

            }

            // Pink uses two light title tones.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#FFEBF5"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#FFDDEE"));
        } else if ((projectSettingsSelectedTheme.equals("green_man")) || (projectSettingsSelectedTheme.equals("green_man_2"))) {

            // The green_man pair multiplies by a stronger green, #9ACD32, than the green theme.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("green_man")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_green_man);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_green_man);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_green_man);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_green_man);
            } else if (projectSettingsSelectedTheme.equals("green_man_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_green_man_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_green_man_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_green_man_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_green_man_2);
            }

            // The green_man tint and images for counters 2 to 5, with green_man_2 overriding the
            // images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_green_man);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_green_man);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_green_man);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_green_man);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_green_man);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_green_man);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#9ACD32"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_green_man);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_green_man);

                if (projectSettingsSelectedTheme.equals("green_man_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_green_man_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_green_man_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_green_man_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_green_man_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_green_man_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_green_man_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_green_man_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_green_man_2);
                }

            }

            // The main title shares the green theme's light color, while the inner band uses the
            // darker #2E8B57.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#E4EDD3"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#2E8B57"));

        } else if ((projectSettingsSelectedTheme.equals("yellow")) || (projectSettingsSelectedTheme.equals("yellow_2"))) {

            // The yellow pair multiplies by #F0E68C, which the title band below also uses.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("yellow")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_yellow);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_yellow);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_yellow);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_yellow);
            } else if (projectSettingsSelectedTheme.equals("yellow_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_yellow_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_yellow_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_yellow_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_yellow_2);
            }

            // The yellow tint and images for counters 2 to 5, with yellow_2 overriding the images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_yellow);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_yellow);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_yellow);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_yellow);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_yellow);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_yellow);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_yellow);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_yellow);

                if (projectSettingsSelectedTheme.equals("yellow_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_yellow_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_yellow_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_yellow_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_yellow_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_yellow_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_yellow_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_yellow_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_yellow_2);
                }

            }

            linear_layout_title_main.setBackgroundColor(Color.parseColor("#FFFFE0"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#F0E68C"));

        } else if ((projectSettingsSelectedTheme.equals("game")) || (projectSettingsSelectedTheme.equals("game_2"))) {

            // The game pair uses the light gray multiply color #DCDCDC.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("game")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_game);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_game);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_game);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_game);
            } else if (projectSettingsSelectedTheme.equals("game_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_game_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_game_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_game_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_game_2);
            }

            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_game);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_game);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_game);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_game);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_game);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_game);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#DCDCDC"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_game);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_game);

                // Only game_2 swaps the images of counters 2 to 5; the gray tint set just above
                // stays for both variants.
                if (projectSettingsSelectedTheme.equals("game_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_game_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_game_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_game_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_game_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_game_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_game_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_game_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_game_2);
                }

            }

            // These gray title colors are shared with the skull theme below.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#D9D9D9"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#A9A9A9"));
        } else if ((projectSettingsSelectedTheme.equals("skull")) || (projectSettingsSelectedTheme.equals("skull_2"))) {

            // The skull pair multiplies by the dark gray #696969, which darkens every button
            // background far more than the other themes.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("skull")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_skull);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_skull);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_skull);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_skull);
            } else if (projectSettingsSelectedTheme.equals("skull_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_skull_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_skull_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_skull_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_skull_2);
            }

            // The skull tint and images for counters 2 to 5, with skull_2 overriding the images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_skull);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_skull);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_skull);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_skull);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_skull);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_skull);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_skull);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_skull);

                if (projectSettingsSelectedTheme.equals("skull_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_skull_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_skull_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_skull_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_skull_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_skull_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_skull_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_skull_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_skull_2);
                }

            }

            linear_layout_title_main.setBackgroundColor(Color.parseColor("#D9D9D9"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#A9A9A9"));

        } else if ((projectSettingsSelectedTheme.equals("record")) || (projectSettingsSelectedTheme.equals("record_2"))) {

            // The record pair uses the reddish multiply color #F08080.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);

            if (projectSettingsSelectedTheme.equals("record")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_record);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_record);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_record);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_record);
            } else if (projectSettingsSelectedTheme.equals("record_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_record_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_record_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_record_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_record_2);
            }

            // The record tint and images for counters 2 to 5, with record_2 overriding the images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_record);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_record);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_record);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_record);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_record);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_record);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_record);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_record);

                if (projectSettingsSelectedTheme.equals("record_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_record_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_record_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_record_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_record_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_record_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_record_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_record_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_record_2);
                }

            }

            // Record puts a light pink main title over a dark brown-red inner band.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#FFDDEE"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#A52A2A"));
        } else if ((projectSettingsSelectedTheme.equals("smiley")) || (projectSettingsSelectedTheme.equals("smiley_2"))) {
            // The smiley pair uses the pale #FFFACD multiply color.
            plusButtonRow.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
            minusButtonRow.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
            plusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
            minusButtonRepeat.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);


            if (projectSettingsSelectedTheme.equals("smiley")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_smiley);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_smiley);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_smiley);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_smiley);
            } else if (projectSettingsSelectedTheme.equals("smiley_2")) {
                plusButtonRow.setImageResource(R.drawable.large_button_plus_smiley_2);
                minusButtonRow.setImageResource(R.drawable.small_button_minus_smiley_2);
                plusButtonRepeat.setImageResource(R.drawable.small_button_plus_smiley_2);
                minusButtonRepeat.setImageResource(R.drawable.small_button_minus_smiley_2);
            }
            // Smiley reuses the yellow theme's two title colors, set here before the multi-repeat
            // block.
            linear_layout_title_main.setBackgroundColor(Color.parseColor("#FFFFE0"));
            linear_layout_title.setBackgroundColor(Color.parseColor("#F0E68C"));

            // The smiley tint and images for counters 2 to 5, with smiley_2 overriding the images.
            if (projectSettingsMultiRepeatEnabled) {

                ImageButton plusButtonRepeat2 = (ImageButton) findViewById(R.id.plusButtonRepeat2);
                ImageButton minusButtonRepeat2 = (ImageButton) findViewById(R.id.minusButtonRepeat2);
                ImageButton plusButtonRepeat3 = (ImageButton) findViewById(R.id.plusButtonRepeat3);
                ImageButton minusButtonRepeat3 = (ImageButton) findViewById(R.id.minusButtonRepeat3);
                ImageButton plusButtonRepeat4 = (ImageButton) findViewById(R.id.plusButtonRepeat4);
                ImageButton minusButtonRepeat4 = (ImageButton) findViewById(R.id.minusButtonRepeat4);
                ImageButton plusButtonRepeat5 = (ImageButton) findViewById(R.id.plusButtonRepeat5);
                ImageButton minusButtonRepeat5 = (ImageButton) findViewById(R.id.minusButtonRepeat5);

                plusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat2.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_smiley);
                minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_smiley);

                plusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat3.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_smiley);
                minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_smiley);

                plusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat4.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_smiley);
                minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_smiley);

                plusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                minusButtonRepeat5.getBackground().setColorFilter(Color.parseColor("#FFFACD"), PorterDuff.Mode.MULTIPLY);
                plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_smiley);
                minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_smiley);

                if (projectSettingsSelectedTheme.equals("smiley_2")) {
                    plusButtonRepeat2.setImageResource(R.drawable.small_button_plus_smiley_2);
                    minusButtonRepeat2.setImageResource(R.drawable.small_button_minus_smiley_2);
                    plusButtonRepeat3.setImageResource(R.drawable.small_button_plus_smiley_2);
                    minusButtonRepeat3.setImageResource(R.drawable.small_button_minus_smiley_2);
                    plusButtonRepeat4.setImageResource(R.drawable.small_button_plus_smiley_2);
                    minusButtonRepeat4.setImageResource(R.drawable.small_button_minus_smiley_2);
                    plusButtonRepeat5.setImageResource(R.drawable.small_button_plus_smiley_2);
                    minusButtonRepeat5.setImageResource(R.drawable.small_button_minus_smiley_2);
                }

            }


        }

    }

    /**
     * Builds a dialog with hard-coded English text, because it targets users whose locale differs
     * from the build's language. setCancelable(false) means back presses and outside taps do not
     * close it; only the Dismiss button does, and its listener adds nothing to the dismissal
     * AlertDialog already performs.
     */
    public void showForeignLanguageDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Translate This App?");

        // set dialog message
        alertDialogBuilder
                .setMessage("Translate this app into a foreign language to earn $15 and LIFETIME Knitting Buddy Pro.  Use the 'Contact Developer' link under Global Settings to get started!")
                .setCancelable(false)
                .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Chooses the layout from the display size in pixels rather than the configuration: taller
     * than wide counts as portrait, and a square display falls into the landscape branch. Portrait
     * always loads the single-repeat layout and clears projectSettingsMultiRepeatEnabled for the
     * rest of the resume; landscape loads the multi layout only when the flag read from
     * preferences is true. It records height and width for the later landscape checks in onResume,
     * and it replaces the whole view tree, so no view may be looked up before it runs.
     */
    public void checkForLandscapeOrPortraitMode() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        if (height > width) {

            // portrait mode
            setContentView(R.layout.project_page);
            // Cleared before setRowButtonTheme, so the theme code never looks up repeat buttons 2
            // to 5, which the portrait layout lacks.
            projectSettingsMultiRepeatEnabled = false;
            setRowButtonTheme(true); // true: portrait mode
        } else {
            if (projectSettingsMultiRepeatEnabled) {
                // In landscape the stored flag stays set here, and the theme method then styles
                // all five repeat counters.
                setContentView(R.layout.project_page_landscape_multi);
                setRowButtonTheme(false);
            } else {
                setContentView(R.layout.project_page_landscape);
                setRowButtonTheme(false); // false: landscape mode
                projectSettingsMultiRepeatEnabled = false;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setLollipopAnimations() {
    }


    /**
     * Does nearly all screen setup on every resume, in this order: orientation request,
     * per-project flags, layout choice and theming, project name, pattern area, banner ad, timer,
     * counters, section visibility, progress text, wake lock, a one-time translation prompt, an
     * interstitial check and the pattern ruler. The flags must be read before
     * checkForLandscapeOrPortraitMode because the multi-repeat flag picks the layout, and every
     * findViewById must come after it. Since views and listeners are rebuilt each time, values
     * changed on other screens, such as the theme or repeat settings, show up when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean globalSettingLockOrientation = settings.getBoolean("globalSettingLockOrientation", false);
        int globalSettingLockOrientationInt = settings.getInt("globalSettingLockOrientationInt", 0);
        // With the lock on, 0 requests portrait and 1 landscape; any other stored integer leaves
        // the requested orientation unchanged.
        if (globalSettingLockOrientation) {
            if (globalSettingLockOrientationInt == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (globalSettingLockOrientationInt == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Without a lock the screen follows the sensor. The api_version resource decides
            // between FULL_SENSOR, which allows all four rotations, and SENSOR.
            String apiVersion = getString(R.string.api_version);
            if (apiVersion.equals("14")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        // Read before the layout is chosen. The repeat rows number defaults to 2 here, and the
        // increase and decrease methods reread it from preferences on every press.
        projectSettingsShowRepeatRows = settings.getBoolean("projectSettingsShowRepeatRows" + projectNumber, false);
        projectSettingsRepeatRowsNumber = settings.getString("projectSettingsRepeatRowsNumber" + projectNumber, "2");
        projectSettingsMultiRepeatEnabled = settings.getBoolean("projectSettingsMultiRepeatEnabled" + projectNumber, false);

        // Replaces the view tree; everything below looks up views in the new layout.
        checkForLandscapeOrPortraitMode();

        setLollipopAnimations();

        TextView projectNameTextView = (TextView) findViewById(R.id.projectName);
        // A project without a stored name shows the fixed error text in place of the name.
        projectNameTextView.setText(settings.getString("projectName" + projectNumber, "Error obtaining project name"));

        WebView patternImage = (WebView) findViewById(R.id.patternImage);
        // The WebView is new after each setContentView, so long clicks are enabled and the
        // listener attached again on every resume.
        patternImage.setLongClickable(true);
        setOnLongClickListersForWebView(view);

        // Depends on which screen_type resource variant the device loads. The flag is tested after
        // the portrait override, so a portrait tablet gets the larger pattern area even when
        // multi-repeat is enabled in the settings.
        if (getString(R.string.screen_type).equals("tablet") && (projectSettingsMultiRepeatEnabled == false)) {

            // On tablets without the multi repeat counters, give the pattern area a larger weight.
            LinearLayout patternArea = (LinearLayout) findViewById(R.id.linear_layout_pattern_area_main);
            // A height of 0 with weight 5 makes the area's height come from layout weight instead
            // of its content.
            LinearLayout.LayoutParams patternAreaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 5f);
            patternArea.setLayoutParams(patternAreaParams);

        }

        // The banner comes first, then the pattern content; loadPatternImage also assigns
        // patternImageWebView, which the save methods in onPause and onSaveInstanceState use.
        displayLocalBannerAd();
        loadPatternImage();

        // The stored on/off state decides how the timer resumes: on continues counting from the
        // stored start time, and off shows the stored elapsed time standing still.
        myChronometerOn = settings.getBoolean("myChronometerOn" + projectNumber, false);
        ToggleButton chronometerToggleButton = (ToggleButton) findViewById(R.id.chronometerToggleButton);
        if (myChronometerOn) {
            chronometerToggleButton.setChecked(true);
            chronometerToggleButton.setText(R.string.on);
            // Time passed while the app was closed is included, because the start time is
            // wall-clock based.
            myChronometerWasOn();
        } else {
            myChronometerWasOff();
            chronometerToggleButton.setText(R.string.off);
        }

        rowNumberTextView = (TextView) findViewById(R.id.rowNumber);
        repeatNumberTextView = (TextView) findViewById(R.id.repeatNumber);
        // A new project starts its row counter at 0, while the repeat positions and counts below
        // default to 1.
        currentRowNumber = settings.getInt("currentRowNumber" + projectNumber, 0);
        rowNumberTextView.setText(getString(R.string.rowNumber) + " " + Integer.toString(currentRowNumber));

        // display repeat count number
        if (projectSettingsShowRepeatRows) {
            // Repeat state is loaded only when repeat rows are shown. Otherwise the fields keep
            // their earlier values, which are 0 in a new activity, and onPause skips saving them,
            // so the stored repeat values stay untouched.
            currentRepeatNumber = settings.getInt("currentRepeatNumber" + projectNumber, 1);
            currentRepeatCount = settings.getInt("currentRepeatCount" + projectNumber, 1);
            // The text is the repeat label followed by count-number; for example, the third repeat
            // at its second row reads 3-2.
            repeatNumberTextView.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount) + "-" + Integer.toString(currentRepeatNumber));

            // Linking both row and repeat counters so they increase and decrease together
            linkRepeatAndRowCountersCheckbox = (CheckBox) findViewById(R.id.link_repeat_and_row_counters);
            // The link checkboxes are found and loaded only inside this branch, so the checkbox
            // fields stay unset while repeat rows are hidden. The row-button handlers test
            // projectSettingsShowRepeatRows before reading the first checkbox for that reason.
            linkRepeatAndRowCountersCheckbox.setChecked(settings.getBoolean("projectSettinglinkRepeatAndRowCountersCheckboxIsChecked" + projectNumber, false));


            // Multi-repeat views are loaded only when repeat rows are shown as well. In portrait
            // the flag has already been cleared, so this block never runs there.
            if (projectSettingsMultiRepeatEnabled) {
                editTextRepeatDescription = (EditText) findViewById(R.id.edit_text_repeat_description);
                editTextRepeatDescription2 = (EditText) findViewById(R.id.edit_text_repeat_description2);
                editTextRepeatDescription3 = (EditText) findViewById(R.id.edit_text_repeat_description3);
                editTextRepeatDescription4 = (EditText) findViewById(R.id.edit_text_repeat_description4);
                editTextRepeatDescription5 = (EditText) findViewById(R.id.edit_text_repeat_description5);
                // Default labels A through E are used until the user edits a label and onPause
                // saves it.
                editTextRepeatDescription.setText(settings.getString("projectSettingEditTextRepeat" + projectNumber, "A"));
                editTextRepeatDescription2.setText(settings.getString("projectSettingEditTextRepeat2" + projectNumber, "B"));
                editTextRepeatDescription3.setText(settings.getString("projectSettingEditTextRepeat3" + projectNumber, "C"));
                editTextRepeatDescription4.setText(settings.getString("projectSettingEditTextRepeat4" + projectNumber, "D"));
                editTextRepeatDescription5.setText(settings.getString("projectSettingEditTextRepeat5" + projectNumber, "E"));

                // Counters 2 to 5 each default to position 1 of repeat 1 and use the same
                // count-number display as the first counter.
                currentRepeatNumber2 = settings.getInt("currentRepeatNumber2" + projectNumber, 1);
                currentRepeatCount2 = settings.getInt("currentRepeatCount2" + projectNumber, 1);
                repeatNumberTextView2 = (TextView) findViewById(R.id.repeatNumber2);
                repeatNumberTextView2.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount2) + "-" + Integer.toString(currentRepeatNumber2));

                currentRepeatNumber3 = settings.getInt("currentRepeatNumber3" + projectNumber, 1);
                currentRepeatCount3 = settings.getInt("currentRepeatCount3" + projectNumber, 1);
                repeatNumberTextView3 = (TextView) findViewById(R.id.repeatNumber3);
                repeatNumberTextView3.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount3) + "-" + Integer.toString(currentRepeatNumber3));

                currentRepeatNumber4 = settings.getInt("currentRepeatNumber4" + projectNumber, 1);
                currentRepeatCount4 = settings.getInt("currentRepeatCount4" + projectNumber, 1);
                repeatNumberTextView4 = (TextView) findViewById(R.id.repeatNumber4);
                repeatNumberTextView4.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount4) + "-" + Integer.toString(currentRepeatNumber4));

                currentRepeatNumber5 = settings.getInt("currentRepeatNumber5" + projectNumber, 1);
                currentRepeatCount5 = settings.getInt("currentRepeatCount5" + projectNumber, 1);
                repeatNumberTextView5 = (TextView) findViewById(R.id.repeatNumber5);
                repeatNumberTextView5.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount5) + "-" + Integer.toString(currentRepeatNumber5));

                // The checked state is restored from preferences, so the links survive the layout
                // rebuild on every resume.
                linkRepeatAndRowCountersCheckbox2 = (CheckBox) findViewById(R.id.link_repeat_and_row_counters2);
                linkRepeatAndRowCountersCheckbox3 = (CheckBox) findViewById(R.id.link_repeat_and_row_counters3);
                linkRepeatAndRowCountersCheckbox4 = (CheckBox) findViewById(R.id.link_repeat_and_row_counters4);
                linkRepeatAndRowCountersCheckbox5 = (CheckBox) findViewById(R.id.link_repeat_and_row_counters5);
                linkRepeatAndRowCountersCheckbox2.setChecked(settings.getBoolean("projectSettinglinkRepeatAndRowCountersCheckbox2IsChecked" + projectNumber, false));
                linkRepeatAndRowCountersCheckbox3.setChecked(settings.getBoolean("projectSettinglinkRepeatAndRowCountersCheckbox3IsChecked" + projectNumber, false));
                linkRepeatAndRowCountersCheckbox4.setChecked(settings.getBoolean("projectSettinglinkRepeatAndRowCountersCheckbox4IsChecked" + projectNumber, false));
                linkRepeatAndRowCountersCheckbox5.setChecked(settings.getBoolean("projectSettinglinkRepeatAndRowCountersCheckbox5IsChecked" + projectNumber, false));
            }

        }

        // These containers are shown or hidden only for the single-repeat layouts; in multi-repeat
        // the layout's own visibility stands.
        LinearLayout linear_layout_repeat_button = (LinearLayout) findViewById(R.id.linear_layout_repeat_button);
        LinearLayout linear_layout_link_row_and_repeat = (LinearLayout) findViewById(R.id.linear_layout_link_row_and_repeat);
        LinearLayout linear_layout_repeat_number = (LinearLayout) findViewById(R.id.linear_layout_repeat_number);
        LinearLayout linear_layout_repeat_decrease_button = (LinearLayout) findViewById(R.id.linear_layout_repeat_decrease_button);
        LinearLayout linear_layout_repeat_suite = (LinearLayout) findViewById(R.id.linear_layout_repeat_suite);

        // if repeat rows not show, then hide all the linear layout components containing these components and hide
        if (!projectSettingsShowRepeatRows) {
            // With repeat rows off and a single-repeat layout, the repeat button, link, number and
            // decrease sections are all removed from the layout.
            if (!projectSettingsMultiRepeatEnabled) {

                linear_layout_repeat_button.setVisibility(View.GONE);
                linear_layout_link_row_and_repeat.setVisibility(View.GONE);
                linear_layout_repeat_number.setVisibility(View.GONE);
                linear_layout_repeat_decrease_button.setVisibility(View.GONE);

                // height and width come from checkForLandscapeOrPortraitMode, so this matches the
                // layout chosen during this resume. In portrait the suite container stays visible
                // while its parts are hidden.
                if (height < width) {  //  If landscape mode we need to hide the repeat row counter section

                    linear_layout_repeat_suite.setVisibility(View.GONE);
                }
            }
        } else {
            // Sets the sections visible explicitly instead of relying on the defaults in the
            // layout.
            if (!projectSettingsMultiRepeatEnabled) {
                linear_layout_repeat_button.setVisibility(View.VISIBLE);
                linear_layout_link_row_and_repeat.setVisibility(View.VISIBLE);
                linear_layout_repeat_number.setVisibility(View.VISIBLE);
                linear_layout_repeat_decrease_button.setVisibility(View.VISIBLE);
            }
        }


        // The timer row is shown unless the global setting is off. Hiding it does not stop the
        // timer, because its running state lives in preferences.
        Boolean globalSettingShowProjectTimer = settings.getBoolean("globalSettingShowProjectTimer", true);
        LinearLayout chronometerRow = (LinearLayout) findViewById(R.id.linear_layout_chronometer);
        if (!globalSettingShowProjectTimer) {
            chronometerRow.setVisibility(View.GONE);  // Hide the chronometer
        } else {


            chronometerRow.setVisibility(View.VISIBLE); // Unhide the chronometer
        }

        // This next section deals with showing or hiding the pattern area and updating the progress text

        Boolean projectSettingsShowPatternImage = settings.getBoolean("projectSettingsShowPatternImage" + projectNumber, false);
        Boolean projectSettingsShowPatternWebsite = settings.getBoolean("projectSettingsShowPatternWebsite" + projectNumber, false);
        LinearLayout patternImageLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_pattern_area_main);
        // The pattern area is hidden only when neither an image nor a website is chosen;
        // loadPatternImage already ran above and loaded nothing in that case.
        if (!projectSettingsShowPatternImage && !projectSettingsShowPatternWebsite) {
            patternImageLinearLayout.setVisibility(View.GONE); //Hide the pattern area
        } else {
            patternImageLinearLayout.setVisibility(View.VISIBLE);
        }

        // Must run after currentRowNumber is loaded, because the percentage is computed from it.
        updateProgressBar();

        globalSettingWakeLockOn = settings.getBoolean("globalSettingWakeLockOn", true);
        if (globalSettingWakeLockOn) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen at full brightness, ACQUIRE_CAUSES_WAKEUP turns the
            // screen on when the lock is acquired, and ON_AFTER_RELEASE keeps the screen lit a
            // little longer after onPause releases it. A new lock object is created on each
            // resume.
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "tag");
            wl.acquire();
        }


        // Runs only once: asks users with a non-English locale on an English-only build to help translate.

        boolean newForeignLanguageUser = settings.getBoolean("newForeignLanguageUser", false);

        // The flag is written before the locale test. The prompt is therefore considered at most
        // once while these preferences exist, even for English users or when the check below
        // throws.
        if (!newForeignLanguageUser) {

            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("newForeignLanguageUser", true);
            editor.commit();

            // Any exception from the locale lookup or the resource read is swallowed, so the
            // prompt can never stop the page from finishing its setup.
            try {
                String language = getResources().getConfiguration().locale.getLanguage();
                if (!language.equals("en")) {
                    if (getString(R.string.app_language).equals("English")) {
                        showForeignLanguageDialog();
                    }
                }
            } catch (Exception e) {
                // Do nothing for now
            }
        }


        // The default is 15 minutes in the past: now minus 1800000 ms plus 900000 ms. On a first
        // run the 30-minute test below therefore fails until 15 more minutes have passed, and the
        // value is saved back at the end of onResume, which fixes that first time in preferences.
        timeOfLastInterstitialAd = settings.getLong("timeOfLastInterstitialAd", System.currentTimeMillis() - 1800000L + 900000L);
        userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
        if (!userHasPaidForKnittingBuddyPro) {
            // Free users get an interstitial request only when more than 30 minutes have passed
            // since the last one. For example, with the last ad at T, a resume at T+29 min
            // requests nothing and one at T+31 min requests an ad. Any exception from the request
            // is ignored; the last-shown time is updated in onStop only.
            if (timeOfLastInterstitialAd + 1800000L < System.currentTimeMillis()) {
                try {
                    requestLocalInterstitialAd();
                } catch (Exception e) {
                    //  Do nothing
                }
            }
        }

        // The following draws the pattern ruler on screen
        patternLineViewMarginTop = settings.getInt("patternLineViewMarginTop" + projectNumber, 50);
        // The ruler offset was loaded just above with a default of 50 px, even when the ruler is
        // hidden.
        boolean projectSettingsShowPatternLine = settings.getBoolean("projectSettingsShowPatternLine" + projectNumber, false);
        // When the ruler is off, both its control row and the line are removed, and no click
        // listener is installed.
        if (!projectSettingsShowPatternLine) {
            LinearLayout linearLayoutPatternLine = (LinearLayout) findViewById(R.id.linear_layout_pattern_line);
            linearLayoutPatternLine.setVisibility(View.GONE);
            RelativeLayout patternLineView = (RelativeLayout) findViewById(R.id.pattern_line);
            patternLineView.setVisibility(View.GONE);
        } else {

            RelativeLayout patternLineView = (RelativeLayout) findViewById(R.id.pattern_line);

            patternLineColor = settings.getInt("patternLineColor" + projectNumber, 0);

            // On load, index 0 sets no color, so the line keeps the background from the layout;
            // only a tap paints index 0 red. Indexes 1 to 4 map to blue, green, cyan and yellow.
            if (patternLineColor != 0) {
                if (patternLineColor == 1) {

                    patternLineView.setBackgroundColor(Color.BLUE);

                } else if (patternLineColor == 2) {

                    patternLineView.setBackgroundColor(Color.GREEN);


                } else if (patternLineColor == 3) {

                    patternLineView.setBackgroundColor(Color.CYAN);

                } else if (patternLineColor == 4) {

                    patternLineView.setBackgroundColor(Color.YELLOW);
                }
            }

            patternLineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap advances the color index 0, 1, 2, 3, 4, then wraps from 4 back to
                    // 0, which shows red. The new index is saved right away, so the color survives
                    // without waiting for onPause.
                    if (patternLineColor < 4) {
                        patternLineColor++;
                    } else {
                        patternLineColor = 0;
                    }

                    RelativeLayout patternLineView = (RelativeLayout) findViewById(R.id.pattern_line);

                    if (patternLineColor == 0) {

                        patternLineView.setBackgroundColor(Color.RED);

                    } else if (patternLineColor == 1) {

                        patternLineView.setBackgroundColor(Color.BLUE);

                    } else if (patternLineColor == 2) {

                        patternLineView.setBackgroundColor(Color.GREEN);


                    } else if (patternLineColor == 3) {

                        patternLineView.setBackgroundColor(Color.CYAN);

                    } else if (patternLineColor == 4) {

                        patternLineView.setBackgroundColor(Color.YELLOW);
                    }

                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("patternLineColor" + projectNumber, patternLineColor);
                    editor.commit();
                }
            });

            // Applies the loaded offset. On first load the pattern area still reports a height of
            // 0, so only the lower bound of 1 is enforced at this point.
            setPatternViewLine();
        }

        // Saves the interstitial time, which stores the default computed above on a first run.
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("timeOfLastInterstitialAd", timeOfLastInterstitialAd);
        editor.commit();
    }

    // this method actually moves the pattern line
    public void setPatternViewLine() {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (patternLineViewMarginTop <= 1) {
            patternLineViewMarginTop = 1;
        }

        LinearLayout linear_layout_pattern_area_main = (LinearLayout) findViewById(R.id.linear_layout_pattern_area_main);
        // Heights of 10 px or less are treated as not yet measured and skip the upper clamp, so an
        // offset loaded before layout is applied unclamped.
        if (linear_layout_pattern_area_main.getHeight() > 10) {  // when the page first loads the height of linear_layout_pattern_area_main reads 0
            if (patternLineViewMarginTop > linear_layout_pattern_area_main.getHeight()) {
                patternLineViewMarginTop = linear_layout_pattern_area_main.getHeight() - 1;
            }
        }

        RelativeLayout patternLineView = (RelativeLayout) findViewById(R.id.pattern_line);
        // Each call creates new LayoutParams, which replace any positioning rules the layout gave
        // the line; the line is placed only by this top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 4);
        layoutParams.setMargins(0, patternLineViewMarginTop, 0, 0);
        patternLineView.setLayoutParams(layoutParams);

        editor.putInt("patternLineViewMarginTop" + projectNumber, patternLineViewMarginTop);
        editor.commit();
    }

    /**
     * Moves the ruler 5 px down; setPatternViewLine clamps the result and saves it.
     */
    public void patternLineDown(View view) {
        performHapticFeedback();
        patternLineViewMarginTop += 5;
        setPatternViewLine();
    }

    /**
     * Moves the ruler 5 px up; any result at or below 1 becomes 1.
     */
    public void patternLineUp(View view) {
        performHapticFeedback();
        patternLineViewMarginTop = patternLineViewMarginTop - 5;
        setPatternViewLine();
    }


    /**
     * Releases the wake lock first, then writes the in-memory counters to preferences and commits
     * them once at the end. Repeat state and the first link checkbox are saved only when repeat
     * rows are shown, and the multi-repeat labels, counters and checkboxes only when the
     * multi-repeat flag is still set after the portrait override. The pattern image's scroll and
     * zoom are saved by a separate commit.
     */
    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first

        // wl stays null when the wake-lock setting was off during the last resume.
        if ((wl != null) && (wl.isHeld())) {
            wl.release();
        }

        // Save the row count and repeat count
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The row counter is saved on every pause, whatever the repeat settings are.
        editor.putInt("currentRowNumber" + projectNumber, currentRowNumber);

        if (projectSettingsShowRepeatRows) {
            editor.putInt("currentRepeatNumber" + projectNumber, currentRepeatNumber);
            editor.putInt("currentRepeatCount" + projectNumber, currentRepeatCount);

            Boolean isLinkRepeatAndRowCountersCheckboxChecked = false;
            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                isLinkRepeatAndRowCountersCheckboxChecked = true;
            }

            editor.putBoolean("projectSettinglinkRepeatAndRowCountersCheckboxIsChecked" + projectNumber, isLinkRepeatAndRowCountersCheckboxChecked);
        }

        // Uses the flag as the last resume left it; in portrait it is false, so counters 2 to 5
        // are not written and keep the values last saved in landscape.
        if (projectSettingsMultiRepeatEnabled) {

            // save the names of the repeats

            editor.putString("projectSettingEditTextRepeat" + projectNumber, editTextRepeatDescription.getText().toString());
            editor.putString("projectSettingEditTextRepeat2" + projectNumber, editTextRepeatDescription2.getText().toString());
            editor.putString("projectSettingEditTextRepeat3" + projectNumber, editTextRepeatDescription3.getText().toString());
            editor.putString("projectSettingEditTextRepeat4" + projectNumber, editTextRepeatDescription4.getText().toString());
            editor.putString("projectSettingEditTextRepeat5" + projectNumber, editTextRepeatDescription5.getText().toString());

            // save repeat row and count
            editor.putInt("currentRepeatNumber2" + projectNumber, currentRepeatNumber2);
            editor.putInt("currentRepeatCount2" + projectNumber, currentRepeatCount2);

            editor.putInt("currentRepeatNumber3" + projectNumber, currentRepeatNumber3);
            editor.putInt("currentRepeatCount3" + projectNumber, currentRepeatCount3);

            editor.putInt("currentRepeatNumber4" + projectNumber, currentRepeatNumber4);
            editor.putInt("currentRepeatCount4" + projectNumber, currentRepeatCount4);

            editor.putInt("currentRepeatNumber5" + projectNumber, currentRepeatNumber5);
            editor.putInt("currentRepeatCount5" + projectNumber, currentRepeatCount5);

            // save checkbox link

            editor.putBoolean("projectSettinglinkRepeatAndRowCountersCheckboxIsChecked" + projectNumber, linkRepeatAndRowCountersCheckbox.isChecked());
            editor.putBoolean("projectSettinglinkRepeatAndRowCountersCheckbox2IsChecked" + projectNumber, linkRepeatAndRowCountersCheckbox2.isChecked());
            editor.putBoolean("projectSettinglinkRepeatAndRowCountersCheckbox3IsChecked" + projectNumber, linkRepeatAndRowCountersCheckbox3.isChecked());
            editor.putBoolean("projectSettinglinkRepeatAndRowCountersCheckbox4IsChecked" + projectNumber, linkRepeatAndRowCountersCheckbox4.isChecked());
            editor.putBoolean("projectSettinglinkRepeatAndRowCountersCheckbox5IsChecked" + projectNumber, linkRepeatAndRowCountersCheckbox5.isChecked());
        }

        myChronometerOn = settings.getBoolean("myChronometerOn" + projectNumber, false);
        myChronometerStartTime = settings.getLong("myChronometerStartTime" + projectNumber, System.currentTimeMillis());
        myChronometerOn = false;

        Boolean projectSettingsShowPatternImage = settings.getBoolean("projectSettingsShowPatternImage" + projectNumber, false);

        // Only image mode saves scroll and zoom; a pattern website's state goes through
        // onSaveInstanceState instead.
        if (projectSettingsShowPatternImage) {
            getScrollForImageWebView();
        }

        editor.commit();

    }

    /**
     * Reads the pattern WebView's scroll position and current scale and commits them under
     * per-project keys, which setScrollForImageWebView reads back when the image reloads. The
     * api_version resource gates the save. Any exception, including a resource that is not a
     * number, is swallowed so that onPause always reaches its final commit.
     */
    @TargetApi(14)
    public void getScrollForImageWebView() {

        // Saves the pattern image's scroll position and zoom; only done on API level 14 and up.
        try {
            if (Integer.parseInt(getString(R.string.api_version)) >= 14) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                patternImageWebView = (WebView) findViewById(R.id.patternImage);
                editor.putInt("patternImageScrollX" + projectNumber, patternImageWebView.getScrollX());
                editor.putInt("patternImageScrollY" + projectNumber, patternImageWebView.getScrollY());
                editor.putFloat("patternImageScale" + projectNumber, patternImageWebView.getScale());
                editor.commit();
            }
        } catch (Exception ex) {
            // do nothing
        }

    }

    /**
     * Called by loadPatternImage before loadUrl, so the initial scale is in place before the image
     * loads. The stored scale times 100 gives the percentage; for example, 1.5 becomes 150. With
     * nothing saved the value is 0, which setInitialScale treats as the WebView's default zoom.
     */
    @TargetApi(14)
    public void setScrollForImageWebView() {
        try {
            {
                if (Integer.parseInt(getString(R.string.api_version)) >= 14) {
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    patternImageWebView = (WebView) findViewById(R.id.patternImage);
                    // The scroll is restored from the keys written by getScrollForImageWebView,
                    // with 0,0 for a project never saved.
                    patternImageWebView.setScrollX(settings.getInt("patternImageScrollX" + projectNumber, 0));
                    patternImageWebView.setScrollY(settings.getInt("patternImageScrollY" + projectNumber, 0));

                    // Load the WebView at the user's last zoom, given as a percentage.
                    int properInitialScale = (int) (settings.getFloat("patternImageScale" + projectNumber, 0) * 100);

                    patternImageWebView.setInitialScale(properInitialScale);
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
    }

    /**
     * Stores the WebView's page and history state in the bundle; on recreation onCreate passes
     * that bundle on for loadPatternImage to restore a pattern website. patternImageWebView must
     * already be assigned, which loadPatternImage does on every resume.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Save the instance of the web view
        patternImageWebView.saveState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Recomputes height and width. Unless a pattern website is shown, it finishes this screen and
     * relaunches it with the same project number, so the next onResume builds the layout for the
     * new orientation from scratch. With a website the activity stays, which keeps the loaded
     * page, and the layout is not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restarts the page on a configuration change unless a pattern website is shown

        super.onConfigurationChanged(newConfig);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        Boolean projectSettingsShowPatternWebsite = settings.getBoolean("projectSettingsShowPatternWebsite" + projectNumber, false);
        if (!projectSettingsShowPatternWebsite) {
            // finish() runs before the relaunch, so only the new instance remains; the old one
            // still passes through onPause, which saves the counters.
            finish();
            Intent startProjectPage = new Intent(this, ProjectPage.class);
            startProjectPage.putExtra("projectNumber", projectNumber);
            startActivity(startProjectPage);
        }
    }

    /**
     * Fills the pattern WebView from preferences. Image mode loads the stored file path as a file
     * URL with zoom enabled, or, when no image was ever picked, a short HTML hint that names the
     * project and pictures screens. Website mode restores the saved WebView state when there is
     * one, otherwise loads the stored URL, and keeps link clicks inside the WebView. When both
     * flags are set, image mode wins.
     */
    public void loadPatternImage() {
        // if there is a pattern picked, then, upon re-entry to the activity, display it.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Boolean projectSettingsShowPatternImage = settings.getBoolean("projectSettingsShowPatternImage" + projectNumber, false);
        Boolean projectSettingsShowPatternWebsite = settings.getBoolean("projectSettingsShowPatternWebsite" + projectNumber, false);

        patternImageWebView = (WebView) findViewById(R.id.patternImage);

        if (projectSettingsShowPatternImage) {
            // The default string marks a project for which no image was ever chosen.
            if (settings.getString("patternImage" + projectNumber, "no_pattern_was_ever_picked").equals("no_pattern_was_ever_picked")) {
                String summary = "<html><body>" + getString(R.string.project_word) + " --> " + getString(R.string.pictures) + "</body></html>";
                patternImageWebView.loadData(summary, "text/html", "utf-8");

            } else {

                String picturePath = settings.getString("patternImage" + projectNumber, "no_pattern_was_ever_picked");
                // Scroll and initial scale are applied before loadUrl, so the image opens at the
                // saved zoom.
                setScrollForImageWebView();
                // The stored value is a filesystem path, turned into a file URL here.
                patternImageWebView.loadUrl("file:///" + picturePath);
                patternImageWebView.getSettings().setBuiltInZoomControls(true);
                turnOffZoomControls(patternImageWebView);
                patternImageWebView.getSettings().setSupportZoom(true);
                // Overview mode together with a wide viewport opens the image zoomed out to fit
                // the view's width.
                patternImageWebView.getSettings().setLoadWithOverviewMode(true);
                patternImageWebView.getSettings().setUseWideViewPort(true);

            }
        } else if (projectSettingsShowPatternWebsite) {

            // A non-null saved state means the activity was recreated, so the previous page and
            // its history come back instead of the start URL.
            if (savedInstanceStatePassThrough != null) {
                patternImageWebView.restoreState(savedInstanceStatePassThrough);
            } else {
                patternImageWebView.loadUrl(settings.getString("patternWebsite" + projectNumber, ""));
            }

            // JavaScript is enabled only in website mode; the local image never gets it.
            patternImageWebView.getSettings().setJavaScriptEnabled(true);
            patternImageWebView.setWebViewClient(new WebViewClient() {
                // Every clicked link loads in this same WebView instead of being handed to another
                // app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });

            patternImageWebView.getSettings().setBuiltInZoomControls(true);
            turnOffZoomControls(patternImageWebView);
            patternImageWebView.getSettings().setSupportZoom(true);
            patternImageWebView.getSettings().setLoadWithOverviewMode(true);
            patternImageWebView.getSettings().setUseWideViewPort(true);
        }
    }

    /**
     * setBuiltInZoomControls keeps pinch zoom working, while this hides the on-screen zoom
     * buttons. setDisplayZoomControls exists from API level 11, and the check requires a level
     * above 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void turnOffZoomControls(WebView webView) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
    }

    /**
     * Shows the rounded-up percentage of the project's rows done, or a completed text once it
     * reaches 100. Example: row 7 of 30 gives 7/30*100 = 23.33, which rounds up to 24.0 and shows
     * as 24.0%; row 50 of 50 gives 100 and shows completed. The stored total must be an integer
     * string, since parseInt throws otherwise; a total of 0 with rows done gives Infinity, which
     * also shows completed.
     */
    public void updateProgressBar() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        projectSettingsShowProjectRowsNumber = settings.getBoolean("projectSettingsShowProjectRowsNumber" + projectNumber, false);
        progressTextView = (TextView) findViewById(R.id.progress);
        if (projectSettingsShowProjectRowsNumber) {
            // The total row count defaults to 50 when it was never set.
            projectSettingsProjectRowsNumber = settings.getString("projectSettingsProjectRowsNumber" + projectNumber, "50");

            Double currentRowDouble = Double.valueOf(currentRowNumber);
            Double projectRowsDouble = Double.valueOf(Integer.parseInt(projectSettingsProjectRowsNumber));

            Double progressDouble = Math.ceil((currentRowDouble / projectRowsDouble) * 100);

            if (progressDouble >= 100) {
                progressTextView.setText(getString(R.string.progress) + " " + getString(R.string.completed));
            } else {
                progressTextView.setText(getString(R.string.progress) + " " + Double.toString(progressDouble) + "%");
            }

        } else {
            // With the row total disabled, the text is cleared instead of hidden, so the view
            // keeps its place in the layout.
            progressTextView.setText("");
        }
    }

    // This method prepares and turns on the chronometer timer that was turned on the last time the user used the app.
    public void myChronometerWasOn() {
        // A Chronometer's base is on the elapsedRealtime clock while the start time is wall-clock,
        // so the base becomes the current elapsedRealtime minus the wall time passed since the
        // start. Example: a start 90000 ms ago shows 01:30 and keeps counting. With no stored
        // start time the default is now, which shows 00:00.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit();
        myChronometer = (Chronometer) findViewById(R.id.myChronometer);
        myChronometerStartTime = settings.getLong("myChronometerStartTime" + projectNumber, System.currentTimeMillis());
        myChronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - myChronometerStartTime));
        myChronometer.start();
    }

    // This method prepares the chronometer timer that was turned off the last time the user used the app.
    public void myChronometerWasOff() {
        // Shows the stored elapsed time without counting: the base is the current elapsedRealtime
        // minus that time, so 600000 ms shows 10:00. A never-started timer shows 00:00.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit();
        myChronometer = (Chronometer) findViewById(R.id.myChronometer);
        myChronometerTimeElapsed = settings.getLong("myChronometerTimeElapsed" + projectNumber, 0);
        myChronometer.stop();
        myChronometer.setBase(SystemClock.elapsedRealtime() - myChronometerTimeElapsed);
    }

    /**
     * The toggle's checked state has already changed when its click handler runs, so checked here
     * means the user just switched the timer on.
     */
    public void onChronometerToggle(View view) {
        ToggleButton chronometerToggleButton = (ToggleButton) findViewById(R.id.chronometerToggleButton);
        if (chronometerToggleButton.isChecked()) {
            chronometerToggleButton.setText(R.string.on);
            startChronometer();
        } else {
            chronometerToggleButton.setText(R.string.off);
            stopChronometer();
        }

    }

    /**
     * Resumes counting from the stored elapsed time: the view's base is moved back by that time,
     * and the stored start time is moved back by the same amount on the wall clock, so
     * myChronometerWasOn can later rebuild the full total. Example: 300000 ms elapsed at wall time
     * T stores T - 300000, and a resume at T + 60000 shows 06:00.
     */
    public void startChronometer() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        myChronometerTimeElapsed = settings.getLong("myChronometerTimeElapsed" + projectNumber, 0);
        myChronometer = (Chronometer) findViewById(R.id.myChronometer);
        myChronometer.setBase(SystemClock.elapsedRealtime() - myChronometerTimeElapsed);
        myChronometer.start();
        // Computed before the elapsed key is zeroed below; the backdated start time now carries
        // the earlier total.
        myChronometerStartTime = System.currentTimeMillis() - myChronometerTimeElapsed;
        myChronometerOn = true;
        editor.putBoolean("myChronometerOn" + projectNumber, myChronometerOn);
        editor.putLong("myChronometerStartTime" + projectNumber, myChronometerStartTime);
        editor.putLong("myChronometerTimeElapsed" + projectNumber, 0);  // Zero out the remaining time
        editor.commit();
    }

    /**
     * Stops the view and stores as elapsed time what the display shows, the current
     * elapsedRealtime minus the base. myChronometer must already be assigned by an earlier resume,
     * start or timer dialog.
     */
    public void stopChronometer() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        myChronometerTimeElapsed = settings.getLong("myChronometerTimeElapsed" + projectNumber, 0);
        myChronometer.stop();
        myChronometerOn = false;
        // This value replaces the one read two lines above, so the stored total always matches the
        // display at the moment of stopping.
        myChronometerTimeElapsed = SystemClock.elapsedRealtime() - myChronometer.getBase();
        editor.putLong("myChronometerTimeElapsed" + projectNumber, myChronometerTimeElapsed);
        editor.putBoolean("myChronometerOn" + projectNumber, myChronometerOn);
        editor.commit();
    }

    /**
     * Only updates the field and its label, with no upper bound; the callers add sound, haptics,
     * linked counters and the progress update.
     */
    public void onRowNumberIncreaseInternal() {
        currentRowNumber++;
        rowNumberTextView.setText(getString(R.string.rowNumber) + " " + Integer.toString(currentRowNumber));
    }

    /**
     * Never goes below 0: at row 0 the value stays 0, and the label is refreshed either way.
     */
    public void onRowNumberDecreaseInternal() {
        // Implements the row number decrease button
        if (currentRowNumber > 0) {
            currentRowNumber--;
        }
        rowNumberTextView.setText(getString(R.string.rowNumber) + " " + Integer.toString(currentRowNumber));
    }

    /**
     * Advances the position; once it passes the configured number of repeat rows it wraps to the
     * start number and raises the count. Both settings are reread from preferences on each press
     * and must be integer strings, because parseInt throws otherwise. Example with 4 rows from 1:
     * at 1-4 a press makes the position 5, which is above 4, so the display becomes 2-1. If the
     * start number exceeds the row count, every press wraps and raises the count.
     */
    public void onRepeatNumberIncreaseInternal() {

        // Implements the repeat number increase button
        currentRepeatNumber++;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        // The test is strictly greater-than, so the last row of a repeat is shown before wrapping;
        // for example, position 4 of 4 stays 4.
        if (currentRepeatNumber > numberOfRepeatRows) {
            currentRepeatNumber = startNumber;
            currentRepeatCount++;
        }
        repeatNumberTextView.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount) + "-" + Integer.toString(currentRepeatNumber));
    }

    /**
     * The same wrap rule for counter 2, using the preference keys with suffix 2. With the defaults
     * of 2 rows from 1 the position cycles 1, 2, 1, 2 and the count rises on every second press.
     */
    public void onRepeatNumberIncrease2Internal() {

        // Implements the repeat number increase button
        currentRepeatNumber2++;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber2" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber2" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber2 > numberOfRepeatRows) {
            currentRepeatNumber2 = startNumber;
            currentRepeatCount2++;
        }
        repeatNumberTextView2.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount2) + "-" + Integer.toString(currentRepeatNumber2));
    }

    /**
     * The same wrap rule for counter 3 with its own suffixed keys; for example, 3 rows from 1
     * turns 1-3 into 2-1.
     */
    public void onRepeatNumberIncrease3Internal() {

        // Implements the repeat number increase button
        currentRepeatNumber3++;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber3" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber3" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber3 > numberOfRepeatRows) {
            currentRepeatNumber3 = startNumber;
            currentRepeatCount3++;
        }
        repeatNumberTextView3.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount3) + "-" + Integer.toString(currentRepeatNumber3));
    }

    /**
     * The same wrap rule for counter 4 with its own suffixed keys. Its settings are independent of
     * the other counters, so each counter can use a different repeat length.
     */
    public void onRepeatNumberIncrease4Internal() {

        // Implements the repeat number increase button
        currentRepeatNumber4++;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber4" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber4" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber4 > numberOfRepeatRows) {
            currentRepeatNumber4 = startNumber;
            currentRepeatCount4++;
        }
        repeatNumberTextView4.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount4) + "-" + Integer.toString(currentRepeatNumber4));
    }

    /**
     * The same wrap rule for counter 5 with its own suffixed keys; like the others it reads the
     * settings on every press, so a change on the settings screen applies to the next press.
     */
    public void onRepeatNumberIncrease5Internal() {

        // Implements the repeat number increase button
        currentRepeatNumber5++;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber5" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber5" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber5 > numberOfRepeatRows) {
            currentRepeatNumber5 = startNumber;
            currentRepeatCount5++;
        }
        repeatNumberTextView5.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount5) + "-" + Integer.toString(currentRepeatNumber5));
    }

    /**
     * Moves the position back; below the start number it wraps to the configured row count and
     * lowers the count, never below 1. Example with 4 rows from 1: at 2-1 the position drops to 0,
     * below 1, so the display becomes 1-4; at 1-1 it also becomes 1-4 while the count stays 1.
     */
    public void onRepeatNumberDecreaseInternal() {

        // Implements the repeat number decrease button
        currentRepeatNumber--;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        // The test is strictly below the start number, so the start row itself is shown before
        // wrapping back to the last row.
        if (currentRepeatNumber < startNumber) {
            currentRepeatNumber = numberOfRepeatRows;
            if (currentRepeatCount > 1) {
                currentRepeatCount--;
            }
        }
        repeatNumberTextView.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount) + "-" + Integer.toString(currentRepeatNumber));
    }

    /**
     * Mirror of the counter 2 increase: below the start number it wraps to the last row and lowers
     * the count while the count is above 1.
     */
    public void onRepeatNumberDecrease2Internal() {

        // Implements the repeat number decrease button
        currentRepeatNumber2--;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber2" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber2" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber2 < startNumber) {
            currentRepeatNumber2 = numberOfRepeatRows;
            if (currentRepeatCount2 > 1) {
                currentRepeatCount2--;
            }
        }
        repeatNumberTextView2.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount2) + "-" + Integer.toString(currentRepeatNumber2));
    }

    /**
     * Mirror of the counter 3 increase with its own suffixed keys; the count also stops at 1 here.
     */
    public void onRepeatNumberDecrease3Internal() {

        // Implements the repeat number decrease button
        currentRepeatNumber3--;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber3" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber3" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber3 < startNumber) {
            currentRepeatNumber3 = numberOfRepeatRows;
            if (currentRepeatCount3 > 1) {
                currentRepeatCount3--;
            }
        }
        repeatNumberTextView3.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount3) + "-" + Integer.toString(currentRepeatNumber3));
    }

    /**
     * Mirror of the counter 4 increase with its own suffixed keys; the count also stops at 1 here.
     */
    public void onRepeatNumberDecrease4Internal() {

        // Implements the repeat number decrease button
        currentRepeatNumber4--;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber4" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber4" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber4 < startNumber) {
            currentRepeatNumber4 = numberOfRepeatRows;
            if (currentRepeatCount4 > 1) {
                currentRepeatCount4--;
            }
        }
        repeatNumberTextView4.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount4) + "-" + Integer.toString(currentRepeatNumber4));
    }

    /**
     * Mirror of the counter 5 increase with its own suffixed keys; the count also stops at 1 here.
     */
    public void onRepeatNumberDecrease5Internal() {

        // Implements the repeat number decrease button
        currentRepeatNumber5--;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String numberOfRepeatRowsString = settings.getString("projectSettingsRepeatRowsNumber5" + projectNumber, "2");
        int numberOfRepeatRows = Integer.parseInt(numberOfRepeatRowsString);

        // This next variable, projectSettingsRepeatRowsStartNumber, is the starting point for displaying repeat row counters.
        String projectSettingsRepeatRowsStartNumber = settings.getString("projectSettingsRepeatRowsStartNumber5" + projectNumber, "1");
        int startNumber = Integer.parseInt(projectSettingsRepeatRowsStartNumber);

        if (currentRepeatNumber5 < startNumber) {
            currentRepeatNumber5 = numberOfRepeatRows;
            if (currentRepeatCount5 > 1) {
                currentRepeatCount5--;
            }
        }
        repeatNumberTextView5.setText(getString(R.string.repeatNumber) + " " + Integer.toString(currentRepeatCount5) + "-" + Integer.toString(currentRepeatNumber5));
    }

    /**
     * The row plus button emits the feedback whatever control was pressed, so that button must
     * exist in the current layout. Feedback is on unless globalSettingHapticFeedback is false.
     */
    public void performHapticFeedback() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (settings.getBoolean("globalSettingHapticFeedback", true)) { // Only if haptic feedback is enabled
            ImageButton plusButtonRow = (ImageButton) findViewById(R.id.plusButtonRow);
            plusButtonRow.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * Used for both plus and minus presses and off unless globalSettingPlaySoundOnButtonPush is
     * true. Each press creates a new player after releasing the previous one, so a quick second
     * press cuts the first sound short.
     */
    public void playIncreaseRowSound() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (settings.getBoolean("globalSettingPlaySoundOnButtonPush", false)) {

            // This section deals with sound for when the user presses either plus/minus button
            if (mpSound != null) {
                mpSound.release();
                mpSound = null;
            }
            mpSound = MediaPlayer.create(this, R.raw.increment_row);
            mpSound.start();
        }
    }

    /**
     * Row plus button: sound, haptics, row +1, then +1 on every linked repeat counter, then
     * progress. Example: with counters 1 and 3 linked in the multi-repeat layout, one press moves
     * the row, counter 1 and counter 3.
     */
    public void onRowNumberIncrease(View view) {

        playIncreaseRowSound();
        performHapticFeedback();
        onRowNumberIncreaseInternal();

        if (projectSettingsShowRepeatRows) {  // If the repeat button invisible, then don't change the repeat row count
            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberIncreaseInternal();
            }

            // Counters 2 to 5 are checked only in the multi-repeat layout, whose checkboxes
            // onResume loaded.
            if (projectSettingsMultiRepeatEnabled) {
                if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                    onRepeatNumberIncrease2Internal();
                }

                if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                    onRepeatNumberIncrease3Internal();
                }

                if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                    onRepeatNumberIncrease4Internal();
                }

                if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                    onRepeatNumberIncrease5Internal();
                }
            }
        }

        // Runs last, so the percentage reflects the new row.
        updateProgressBar();
    }

    /**
     * Mirror of the row increase, with the same sound. The row stops at 0 but linked repeat
     * counters still step back, so at row 0 a press changes only the repeats.
     */
    public void onRowNumberDecrease(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRowNumberDecreaseInternal();

        if (projectSettingsShowRepeatRows) {  // If the repeat button invisible, then don't change the repeat row count
            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberDecreaseInternal();
            }
            if (projectSettingsMultiRepeatEnabled) {
                if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                    onRepeatNumberDecrease2Internal();
                }

                if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                    onRepeatNumberDecrease3Internal();
                }

                if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                    onRepeatNumberDecrease4Internal();
                }

                if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                    onRepeatNumberDecrease5Internal();
                }
            }
        }

        updateProgressBar();
    }

    /**
     * Plus button of the first repeat counter: the counter moves even when it is unlinked. Only
     * when its own checkbox is checked does the press also move the row and every other linked
     * counter, so an unlinked press leaves the row unchanged.
     */
    public void onRepeatNumberIncrease(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberIncreaseInternal();

        if (projectSettingsShowRepeatRows && linkRepeatAndRowCountersCheckbox.isChecked()) { // Only if repeat rows are shown and linked, also change the row count
            onRowNumberIncreaseInternal();
            if (projectSettingsMultiRepeatEnabled) {
                if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                    onRepeatNumberIncrease2Internal();
                }

                if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                    onRepeatNumberIncrease3Internal();
                }

                if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                    onRepeatNumberIncrease4Internal();
                }

                if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                    onRepeatNumberIncrease5Internal();
                }
            }
        }

        updateProgressBar();

    }

    /**
     * Plus button of counter 2, which exists only in the multi-repeat layout, so no flags are
     * tested before its checkboxes are read. When counter 2 is linked, the row and each other
     * linked counter, the first one included, move once.
     */
    public void onRepeatNumberIncrease2(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberIncrease2Internal();

        if (linkRepeatAndRowCountersCheckbox2.isChecked()) { // Only if this repeat counter is linked, also change the row count
            onRowNumberIncreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberIncreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                onRepeatNumberIncrease3Internal();
            }

            if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                onRepeatNumberIncrease4Internal();
            }

            if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                onRepeatNumberIncrease5Internal();
            }
        }

        updateProgressBar();

    }

    /**
     * Plus button of counter 3: when it is linked, the row and the other linked counters 1, 2, 4
     * and 5 move with it.
     */
    public void onRepeatNumberIncrease3(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberIncrease3Internal();

        if (linkRepeatAndRowCountersCheckbox3.isChecked()) { // Only if this repeat counter is linked, also change the row count
            onRowNumberIncreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberIncreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                onRepeatNumberIncrease2Internal();
            }

            if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                onRepeatNumberIncrease4Internal();
            }

            if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                onRepeatNumberIncrease5Internal();
            }
        }

        updateProgressBar();

    }


    /**
     * Plus button of counter 4: when it is linked, the row and the other linked counters move with
     * it; otherwise only counter 4 changes.
     */
    public void onRepeatNumberIncrease4(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberIncrease4Internal();

        if (linkRepeatAndRowCountersCheckbox4.isChecked()) { // Only if this repeat counter is linked, also change the row count
            onRowNumberIncreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberIncreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                onRepeatNumberIncrease2Internal();
            }

            if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                onRepeatNumberIncrease3Internal();
            }

            if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                onRepeatNumberIncrease5Internal();
            }
        }

        updateProgressBar();

    }

    /**
     * Plus button of counter 5: when it is linked, the row and the other linked counters move with
     * it; otherwise only counter 5 changes.
     */
    public void onRepeatNumberIncrease5(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberIncrease5Internal();

        if (linkRepeatAndRowCountersCheckbox5.isChecked()) { // Only if this repeat counter is linked, also change the row count
            onRowNumberIncreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberIncreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                onRepeatNumberIncrease2Internal();
            }

            if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                onRepeatNumberIncrease3Internal();
            }

            if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                onRepeatNumberIncrease4Internal();
            }
        }

        updateProgressBar();

    }

    /**
     * Minus button of the first repeat counter: it always steps back, and only when linked does it
     * also lower the row and step back the other linked counters. The row floor of 0 does not stop
     * the linked counters.
     */
    public void onRepeatNumberDecrease(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberDecreaseInternal();

        if (projectSettingsShowRepeatRows && linkRepeatAndRowCountersCheckbox.isChecked()) {  // Only if repeat rows are shown and linked, also change the row count
            onRowNumberDecreaseInternal();

            if (projectSettingsMultiRepeatEnabled) {
                if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                    onRepeatNumberDecrease2Internal();
                }

                if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                    onRepeatNumberDecrease3Internal();
                }

                if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                    onRepeatNumberDecrease4Internal();
                }

                if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                    onRepeatNumberDecrease5Internal();
                }
            }
        }

        updateProgressBar();

    }


    /**
     * Minus button of counter 2: when it is linked, the row and the other linked counters, the
     * first one included, step back once.
     */
    public void onRepeatNumberDecrease2(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberDecrease2Internal();

        if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
            // Only if this repeat counter is linked, also change the row count
            onRowNumberDecreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberDecreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                onRepeatNumberDecrease3Internal();
            }

            if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                onRepeatNumberDecrease4Internal();
            }

            if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                onRepeatNumberDecrease5Internal();
            }
        }

        updateProgressBar();

    }


    /**
     * Minus button of counter 3: when it is linked, the row and the other linked counters step
     * back with it.
     */
    public void onRepeatNumberDecrease3(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberDecrease3Internal();

        if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
            // Only if this repeat counter is linked, also change the row count
            onRowNumberDecreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberDecreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                onRepeatNumberDecrease2Internal();
            }

            if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                onRepeatNumberDecrease4Internal();
            }

            if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                onRepeatNumberDecrease5Internal();
            }
        }

        updateProgressBar();

    }

    /**
     * Minus button of counter 4: when it is linked, the row and the other linked counters step
     * back with it.
     */
    public void onRepeatNumberDecrease4(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberDecrease4Internal();

        if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
            // Only if this repeat counter is linked, also change the row count
            onRowNumberDecreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberDecreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                onRepeatNumberDecrease2Internal();
            }

            if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                onRepeatNumberDecrease3Internal();
            }

            if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
                onRepeatNumberDecrease5Internal();
            }
        }

        updateProgressBar();

    }


    /**
     * Minus button of counter 5: when it is linked, the row and the other linked counters step
     * back with it.
     */
    public void onRepeatNumberDecrease5(View view) {
        playIncreaseRowSound();
        performHapticFeedback();
        onRepeatNumberDecrease5Internal();

        if (linkRepeatAndRowCountersCheckbox5.isChecked()) {
            // Only if this repeat counter is linked, also change the row count
            onRowNumberDecreaseInternal();

            if (linkRepeatAndRowCountersCheckbox.isChecked()) {
                onRepeatNumberDecreaseInternal();
            }

            if (linkRepeatAndRowCountersCheckbox2.isChecked()) {
                onRepeatNumberDecrease2Internal();
            }

            if (linkRepeatAndRowCountersCheckbox3.isChecked()) {
                onRepeatNumberDecrease3Internal();
            }

            if (linkRepeatAndRowCountersCheckbox4.isChecked()) {
                onRepeatNumberDecrease4Internal();
            }
        }

        updateProgressBar();

    }

    /**
     * Tears down the pattern WebView of the current layout: zoom is turned off and the view hidden
     * before destroy(). It then releases the sound player and tells the backup service that the
     * app's data changed, since onPause has already committed the counters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release the pattern WebView on exit
        WebView patternImage = (WebView) findViewById(R.id.patternImage);
        patternImage.getSettings().setBuiltInZoomControls(false);
        patternImage.setVisibility(View.GONE);
        patternImage.getSettings().setBuiltInZoomControls(false);
        patternImage.getSettings().setSupportZoom(false);
        // After destroy() the WebView must not be used again; a relaunch builds a new one in
        // onResume.
        patternImage.destroy();

        // Release the last button sound's player
        if (mpSound != null) {
            mpSound.release();
            mpSound = null;
        }

        // dataChanged only asks the system to schedule a backup of this app's data; the backup
        // runs later.
        BackupManager bm = new BackupManager(this);
        bm.dataChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.project_page_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Sends menu items to the same handlers the on-screen buttons use, passing a null view, which
     * none of those handlers read. It returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        View view = null;
        switch (item.getItemId()) {

            case R.id.project_settings:
                onProjectSettings(view);
                break;

            case R.id.notes:
                onNotes(view);
                break;
            case R.id.set_row_counter_menu:
                setRowCounterFromMenu(view);
                break;
            case R.id.set_timer_menu:
                setTimerFromMenu(view);
                break;
            case R.id.project_theme:
                loadProjectTheme(view);
                break;
            case R.id.pictures:
                startPictureActivity(view);
                break;
        }
        return false;
    }


    /**
     * Opens a fixed web page through the intent built by getOpenFacebookIntent.
     */
    public void likeOnFacebook(View view) {

        Intent facebookIntent = getOpenFacebookIntent(this);
        startActivity(facebookIntent);
    }

    /**
     * Checks whether one app package is installed, since getPackageInfo throws when it is not.
     * Both outcomes return the same VIEW intent for one fixed web page, so the check does not
     * change the result.
     */
    public static Intent getOpenFacebookIntent(Context context) {

        Intent intent;
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));

        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }

        return intent;

    }

    /**
     * Opens the chart screen with a slide-down entry while this screen holds still; the counters
     * stay in memory and are saved by the onPause this causes.
     */
    public void sockChart(View view) {

        Intent launchSockChart = new Intent(ProjectPage.this, SockChart.class);
        startActivity(launchSockChart);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }


    /**
     * Opens the calculator screen with the same slide-down transition.
     */
    public void launchCalculator(View view) {

        Intent launchCalculator = new Intent(ProjectPage.this, Calculator.class);
        startActivity(launchCalculator);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);

    }

    /**
     * Tries the video app's own URI scheme first; if no activity handles it, the
     * ActivityNotFoundException leads to the web watch page for the same id.
     */
    public void watchYoutubeVideo(View view) {

        String id = "VIDEO_ID_PLACEHOLDER";
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + id));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + id));
            startActivity(intent);
        }

    }

    /**
     * Opens the knitting abbreviations screen with the shared slide-down transition.
     */
    public void loadKnittingAbbreviations(View view) {
        Intent loadKnittingAbbreviations = new Intent(ProjectPage.this, KnittingAbbreviations.class);
        startActivity(loadKnittingAbbreviations);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Opens the crochet abbreviations screen with the shared slide-down transition.
     */
    public void loadCrochetAbbreviations(View view) {
        Intent loadCrochetAbbreviations = new Intent(ProjectPage.this, CrochetAbbreviations.class);
        startActivity(loadCrochetAbbreviations);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Opens the yarn standards screen with the shared slide-down transition.
     */
    public void loadYarnStandards(View view) {
        Intent loadYarnStandards = new Intent(ProjectPage.this, YarnStandards.class);
        startActivity(loadYarnStandards);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Passes projectNumber so the picture screen works on the same project; an image picked there
     * shows on return, because onResume reloads the pattern.
     */
    public void startPictureActivity(View view) {

        Intent loadPicturePage = new Intent(ProjectPage.this, PicturePage.class);
        loadPicturePage.putExtra("projectNumber", projectNumber);
        startActivity(loadPicturePage);
        overridePendingTransition(R.animator.slide_in_up, R.animator.animation_hold);
    }


    /**
     * Opens theme selection for this project; the chosen theme is applied on return by
     * setRowButtonTheme during onResume.
     */
    public void loadProjectTheme(View view) {
        Intent loadProjectTheme = new Intent(ProjectPage.this, ProjectTheme.class);
        loadProjectTheme.putExtra("projectNumber", projectNumber);
        startActivity(loadProjectTheme);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }


    /**
     * Opens the needle tracker without a project number, so that screen is not tied to this
     * project.
     */
    public void loadNeedleTracker(View view) {

        Intent loadNeedleTracker = new Intent(ProjectPage.this, NeedleTracker.class);
        startActivity(loadNeedleTracker);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Opens the hook tracker, which is not tied to this project either.
     */
    public void loadHookTracker(View view) {


        Intent loadHookTracker = new Intent(ProjectPage.this, HookTracker.class);
        startActivity(loadHookTracker);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Opens the yarn tracker with the shared slide-down transition.
     */
    public void loadYarnTracker(View view) {

        Intent loadYarnTracker = new Intent(ProjectPage.this, YarnTracker.class);
        startActivity(loadYarnTracker);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Opens the crochet hook size chart.
     */
    public void loadHookSizeChart(View view) {

        Intent loadHookSizeChart = new Intent(ProjectPage.this, CrochetHookSizes.class);
        startActivity(loadHookSizeChart);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Opens the knitting needle size chart.
     */
    public void loadNeedleSizeChart(View view) {
        Intent startNeedleSizeChart = new Intent(ProjectPage.this, KnittingNeedleSizes.class);
        startActivity(startNeedleSizeChart);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }


    /**
     * Dialog whose Save button reads the text field and branches in this order: the request code
     * 333333 sends an analytics event labeled with the first-login time and shows a toast; the
     * fixed code string sets the pro flag; any other 8-character entry is compared with the
     * first-login time; longer entries show an error; and only the rest set the row counter. As a
     * result an 8-digit row number can never be set here.
     */
    public void setRowCounterFromMenu(View view) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.project_page_set_counter_dialog);
        dialog.setTitle(R.string.set_row_counter_menu);

        final EditText editTextRowNumber = (EditText) dialog.findViewById(R.id.editTextRowNumber);

        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
        // if button is clicked, close the custom dialog
        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String currentNumberString = editTextRowNumber.getText().toString();

                // An empty entry skips every branch, and the dialog simply closes.
                if (!currentNumberString.equals("")) {
                    try {
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        // When no first-login time was stored, the current time is used for the
                        // comparison and the label.
                        long userFirstLoggedIntoAppTime = settings.getLong("userFirstLoggedIntoAppTime", System.currentTimeMillis());
                        String userFirstLoggedIntoAppTimeString = String.valueOf(userFirstLoggedIntoAppTime);
                        String currentNumberStringLast8Digits = "";
                        String userFirstLoggedIntoAppTimeStringLast8Digits = "";

                        // The suffixes are filled only for an 8-character entry; for other lengths
                        // both stay empty and are never compared. For an 8-character string the
                        // substring is the whole entry, and for the millisecond login time it is
                        // the last 8 digits.
                        if (currentNumberString.length() == 8) {
                            currentNumberStringLast8Digits = currentNumberString.substring(currentNumberString.length() - 8);
                            userFirstLoggedIntoAppTimeStringLast8Digits = userFirstLoggedIntoAppTimeString.substring(userFirstLoggedIntoAppTimeString.length() - 8);
                        }

                        if (currentNumberString.equals("333333")) {

                            Tracker tracker = GoogleAnalytics.getInstance(ProjectPage.this).newTracker(R.xml.analytics);
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Pro Version Request")
                                    .setAction("Pro Version Request")
                                    .setLabel(userFirstLoggedIntoAppTimeString)
                                    .build());
                            Toast.makeText(ProjectPage.this, "Email Developer to Request Pro Version Code", Toast.LENGTH_LONG).show();

                        } else if (currentNumberString.equals("UNLOCK_CODE_PLACEHOLDER")) {
                            // The fixed code sets only the paid flag, and no toast confirms it.
                            editor.putBoolean("userHasPaidForKnittingBuddyPro", true);
                            editor.commit();
                            Tracker tracker = GoogleAnalytics.getInstance(ProjectPage.this).newTracker(R.xml.analytics);
                            tracker.send(new HitBuilders.EventBuilder().setCategory("Free Pro Version Given").setAction("Free Pro Version Given").setLabel("Free Pro Version Given").build());

                        } else if (currentNumberString.length() == 8) {

                            // A mismatch shows the same too-many-rows error as an overlong entry.
                            if (currentNumberStringLast8Digits.equals(userFirstLoggedIntoAppTimeStringLast8Digits)) {
                                editor.putBoolean("userHasPaidForKnittingBuddyPro", true);
                                editor.putBoolean("userHasFreeKnittingBuddyProForLife", true);
                                editor.commit();
                                Tracker tracker = GoogleAnalytics.getInstance(ProjectPage.this).newTracker(R.xml.analytics);
                                tracker.send(new HitBuilders.EventBuilder().setCategory("Free Pro Version Given").setAction("Free Pro Version Given").setLabel("Free Pro Version Given").build());
                                Toast.makeText(ProjectPage.this, "Knitting Buddy Pro For Life Activated!  Rotate Screen to continue.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProjectPage.this, getString(R.string.numberOfRowsTooHighError), Toast.LENGTH_SHORT).show();
                            }
                        } else if (currentNumberString.length() > 8) {  // User entered a long number that is not a code
                            // Entries longer than 8 characters are rejected without changing the
                            // row.
                            Toast.makeText(ProjectPage.this, getString(R.string.numberOfRowsTooHighError), Toast.LENGTH_SHORT).show();
                        } else {
                            // Shorter entries become the new row number; for example, 120 sets row
                            // 120 and updates the progress. Linked repeat counters are not
                            // changed, and the value is saved at the next onPause.
                            currentRowNumber = Integer.parseInt(currentNumberString);
                            rowNumberTextView.setText(getString(R.string.rowNumber) + " " + Integer.toString(currentRowNumber));
                            updateProgressBar();
                        }

                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(ProjectPage.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismisses in every case, including empty input, which changes nothing.
                dialog.dismiss();
            }
        });

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
        // if button is clicked, close the custom dialog
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The slide-in style must be set before show() to apply to this dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideInAnimation;

        dialog.show();
    }

    /**
     * Dialog that sets the stopped timer to a chosen duration. Each spinner's selected position is
     * used directly as the number of hours, minutes or seconds.
     */
    public void setTimerFromMenu(View view) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.project_page_set_timer_dialog);
        dialog.setTitle(R.string.set_timer_menu);

        final Spinner spinnerHours = (Spinner) dialog.findViewById(R.id.spinnerHours);
        final Spinner spinnerMinutes = (Spinner) dialog.findViewById(R.id.spinnerMinutes);
        final Spinner spinnerSeconds = (Spinner) dialog.findViewById(R.id.spinnerSeconds);

        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
        // if button is clicked, close the custom dialog
        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int hours = spinnerHours.getSelectedItemPosition();
                int minutes = spinnerMinutes.getSelectedItemPosition();
                int seconds = spinnerSeconds.getSelectedItemPosition();

                // Example: 1 h 2 min 3 s gives 3000 + 120000 + 3600000 = 3723000 ms. The sum is
                // computed in int arithmetic before being widened to long, so it is exact while
                // hours stay below 597.
                myChronometerTimeElapsed = seconds * 1000 + (minutes * 60 * 1000) + (hours * 3600 * 1000);

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                editor.putLong("myChronometerTimeElapsed" + projectNumber, myChronometerTimeElapsed);

                // The timer is stored as off, so the next resume shows this value standing still.
                myChronometerOn = false;
                editor.putBoolean("myChronometerOn" + projectNumber, myChronometerOn);
                editor.commit();

                myChronometer = (Chronometer) findViewById(R.id.myChronometer);

                myChronometer.stop();
                // The display shows the new value frozen; turning the toggle on later continues
                // from it through startChronometer.
                myChronometer.setBase(SystemClock.elapsedRealtime() - myChronometerTimeElapsed);

                ToggleButton chronometerToggleButton = (ToggleButton) findViewById(R.id.chronometerToggleButton);
                chronometerToggleButton.setText(R.string.off);
                // The toggle is set to match the stopped state, so the next tap starts the timer
                // instead of stopping it.
                chronometerToggleButton.setChecked(false);

                dialog.dismiss();
            }
        });

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
        // if button is clicked, close the custom dialog
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideInAnimation;

        dialog.show();
    }

    /**
     * Opens a fixed community group page in the browser.
     */
    public void joinRavelryGroup(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ravelry.com/groups/example-group"));
        startActivity(browserIntent);
    }

    /**
     * Opens the flashlight screen with the shared slide-down transition.
     */
    public void startFlashlight(View view) {

        Intent startFlashlight = new Intent(ProjectPage.this, Flashlight.class);
        startActivity(startFlashlight);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);

    }

    /**
     * Users who have not paid get the purchase screen for the store named by the playstore
     * resource; a value other than the three handled leaves the button doing nothing. Users who
     * already paid see a toast instead.
     */
    public void upgrade(View view) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);


        if (!settings.getBoolean("userHasPaidForKnittingBuddyPro", false)) {

            if (getString(R.string.playstore).equals("google")) {
                Intent startUpgrade = new Intent(ProjectPage.this, PurchaseUpgradeGoogle.class);
                startActivity(startUpgrade);
                overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
            } else if (getString(R.string.playstore).equals("amazon")) {
                Intent startUpgradeAmazon = new Intent(ProjectPage.this, PurchaseUpgradeAmazon.class);
                startActivity(startUpgradeAmazon);
                overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
            } else if (getString(R.string.playstore).equals("samsung")) {
                Intent startUpgradeSamsung = new Intent(ProjectPage.this, PurchaseUpgradeSamsung.class);
                startActivity(startUpgradeSamsung);
                overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
            }
        } else {
            Toast.makeText(this, getString(R.string.subscription_already_owned), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the help screen with a slide-up transition.
     */
    public void showHelp(View view) {

        Intent showHelp = new Intent(ProjectPage.this, Help.class);
        startActivity(showHelp);
        overridePendingTransition(R.animator.slide_in_up, R.animator.animation_hold);
    }

    /**
     * Passes projectNumber so the notes belong to this project; they open with a slide from the
     * left.
     */
    public void onNotes(View view) {
        Intent startNotes = new Intent(ProjectPage.this, Notes.class);
        startNotes.putExtra("projectNumber", projectNumber);
        startActivity(startNotes);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold);
    }

    /**
     * Global settings changed there, such as the wake lock, timer visibility or orientation lock,
     * apply on return because onResume rereads them.
     */
    public void onGlobalSettings(View view) {
        Intent startGlobalSettings = new Intent(ProjectPage.this, GlobalSettings.class);
        startActivity(startGlobalSettings);
        overridePendingTransition(R.animator.slide_in_down, R.animator.animation_hold);
    }

    /**
     * Project settings such as repeat rows, the multi-repeat flag or the pattern choice apply on
     * return, because onResume rebuilds the page from them.
     */
    public void onProjectSettings(View view) {
        Intent startProjectSettings = new Intent(ProjectPage.this, ProjectSettings.class);
        startProjectSettings.putExtra("projectNumber", projectNumber);
        startActivity(startProjectSettings);
        overridePendingTransition(R.animator.slide_in_right, R.animator.animation_hold);
    }

    /**
     * ACTION_SEND with the message/rfc822 type limits the chooser to apps that handle e-mail; if
     * none exists, a toast says so instead of crashing.
     */
    public void contactDeveloper(View view) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.talnefen_email_address)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The body holds one preset line followed by the platform line separator, so the user's
        // text starts on a new line.
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.menu_contact_developer_body_line_1) + System.getProperty("line.separator"));
        try {
            startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_email_clients_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the 30-minute spacing that onResume checks before requesting another interstitial.
     */
    public void updateTimeLastInterstitialAdShown() {
        timeOfLastInterstitialAd = System.currentTimeMillis();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("timeOfLastInterstitialAd", timeOfLastInterstitialAd);
        editor.commit();
    }

    /**
     * The return value of the inherited displayInterstitialAd decides whether the shown time is
     * recorded, which then makes onResume wait another 30 minutes.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (displayInterstitialAd()) {
            updateTimeLastInterstitialAdShown();
        }
    }


    /**
     * Finishes without calling super, so a custom exit can be set: no enter animation, and this
     * page slides out to the right.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.animator.slide_out_right);
    }


}
