/*
 * Shows one of a project's stored pattern pictures full screen, chosen by the project number and
 * picture index passed in the launching intent's extras. onCreate reads those extras into fields;
 * onResume rebuilds the layout, looks up the picture path in the "MyPrefsFile" preferences, and
 * decodes it through loadPatternImage and shrinkmethod at a size close to the screen. A long click
 * on an indexed picture copies its path into the project's main picture slot. When the global
 * setting allows it, onResume acquires a screen wake lock and onPause releases it, so the two must
 * stay paired. Back finishes the screen with a fade-out transition.
 */
package talnefen.knittingbuddy;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class PatternWholeScreen extends LocalAdvertisingActivity implements OnLongClickListener {

    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Created and acquired anew in each onResume when the wake-lock setting is on; it stays null
     * if that setting has never been on.
     */
    private PowerManager.WakeLock wl;
    private static final int RESULT_LOAD_IMAGE = 1;
    private String projectSettingsProjectRowsNumber;
    private String projectSettingsRepeatRowsNumber;
    private Boolean projectSettingsShowRepeatRows;
    private Boolean projectSettingsShowProjectRowsNumber;
    TextView rowNumberTextView;
    TextView repeatNumberTextView;
    View view;
    private Bundle getBundle = new Bundle();
    private TextView progressTextView;
    int projectNumber;
    /**
     * -1 selects the project's main key "patternImage<n>"; any other value selects
     * "patternImage<n>-<index>", so project 3 with index 2 reads "patternImage3-2".
     */
    int projectPictureToDisplay;
    int currentRowNumber;
    int currentRepeatNumber;
    private String projectSettingsSelectedTheme;
    private boolean myChronometerOn;
    private long myChronometerStartTime;
    private long myChronometerTimeElapsed;
    private Chronometer myChronometer;
    WebView patternImage;
    GoogleAnalytics analytics;
    Tracker tracker;
    /**
     * Filled by loadPatternImage from the display metrics each time a picture is loaded.
     */
    int height;
    int width;
    // Used in onResume. If checked, wake lock is on.
    Boolean globalSettingWakeLockOn;
    private Boolean projectSettinglinkRepeatAndRowCountersCheckboxIsChecked;
    CheckBox linkRepeatAndRowCountersCheckbox;
    private boolean userHasPaidForKnittingBuddyPro;


    // Setup
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the GoogleAnalytics instance.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);


        // Obtain the shared Tracker instance.
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName(this.getLocalClassName());
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // Get Bundle from the previous activity.
        getBundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for an absent key, so a launch without "projectPictureToDisplay"
        // shows indexed picture 0 rather than the main picture.
        projectNumber = getBundle.getInt("projectNumber");
        projectPictureToDisplay = getBundle.getInt("projectPictureToDisplay");

        // Retrieve Shared Preferences.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
    }

    /**
     * Called when the activity will start interacting with the user. */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // The layout is inflated again on every resume, so the views and the long-click listener
        // are recreated each time; the image loading below must follow this call because it finds
        // its view by id.
        setContentView(R.layout.pattern_whole_screen);

        // Ad management
        displayLocalBannerAd();

        // Set up the patternImage.
        if (projectPictureToDisplay == -1) {
            {
                // When nothing was ever stored, the placeholder text "no_pattern_was_ever_picked"
                // is passed on as if it were a file path.
                loadPatternImage(settings.getString("patternImage" + projectNumber, "no_pattern_was_ever_picked"));
            }
        } else {
            {
                loadPatternImage(settings.getString("patternImage" + projectNumber + "-" + projectPictureToDisplay, "no_pattern_was_ever_picked"));
            }
        }


        // Long Click management.
        ImageView patternImage = (ImageView) findViewById(R.id.patternImage);

        // Only an indexed picture (index not -1) is promoted: its path is written to the main key,
        // the image is set to show and the website to hide, and commit writes synchronously. The
        // handler returns true to consume the long click even when it changes nothing.
        patternImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                if (projectPictureToDisplay != -1) {
                    String picturePath = settings.getString("patternImage" + projectNumber + "-" + projectPictureToDisplay, "no_pattern_was_ever_picked");
                    editor.putString("patternImage" + projectNumber, picturePath);
                    editor.putBoolean("projectSettingsShowPatternImage" + projectNumber, true);
                    editor.putBoolean("projectSettingsShowPatternWebsite" + projectNumber, false);
                    editor.commit();
                    Toast.makeText(PatternWholeScreen.this, getString(R.string.image_displayed_project_page), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        // Global Settings - Wake Lock.
        globalSettingWakeLockOn = settings.getBoolean("globalSettingWakeLockOn", true);
        // Global Settings - Wake Lock override.
        if (globalSettingWakeLockOn) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // The flags keep the screen on at full brightness, turn it on when the lock is
            // acquired, and leave it lit briefly after release.
            this.wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "tag");
            wl.acquire();
        }

    }

    // Pause
    @Override
    public void onPause() {
        super.onPause();
        // Releasing a reference-counted wake lock that is not held throws, so the lock is released
        // only if it exists and is still held.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }

        // We need an Editor object to make preference changes.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Commit the edits!
        editor.commit();
    }

    // Destroy
    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    @Override
    public boolean onLongClick(View arg0) {
        return false;
    }
    // Drawing functions


    public void loadPatternImageOLD(String picturePath) {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        WebView patternImageWebView = (WebView) findViewById(R.id.patternImage);

        if (settings.getString("patternImage" + projectNumber, "no_pattern_was_ever_picked").equals("no_pattern_was_ever_picked")) {
            String summary = "<html><body>Click on the Project Settings icon (hammer + wrench) to select a picture of your pattern.</body></html>";
            patternImageWebView.loadData(summary, "text/html", "utf-8");
        } else {
            patternImageWebView.loadUrl("file:///" + picturePath);
            patternImageWebView.getSettings().setBuiltInZoomControls(true);
            patternImageWebView.getSettings().setLoadWithOverviewMode(true);
            patternImageWebView.getSettings().setUseWideViewPort(true);
        }

    }

    /**
     * Decodes the file at full resolution with no sampling and lets FIT_CENTER scale it for
     * display.
     */
    public void loadPatternImageOLDWORKING(String picturePath) {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        ImageView patternImage = (ImageView) findViewById(R.id.patternImage);
        BitmapFactory.Options options = new BitmapFactory.Options(); // (just create an object)


        // get bitmap

        Bitmap bmp = BitmapFactory.decodeFile(picturePath);

        // Set the Bitmap data to display
        patternImage.setImageBitmap(bmp);


        // resize image to fit layout
        patternImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Uses the current screen size in pixels as the decode bound, so the bitmap kept in memory is
     * about screen-sized rather than full camera size.
     */
    public void loadPatternImage(String picturePath) {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        ImageView patternImage = (ImageView) findViewById(R.id.patternImage);
        // get screen dimensions in pixels
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;


        // shrink bitmap to screen size
        Bitmap bit = shrinkmethod(picturePath, width, height);

        // set shrunk bitmap in to image view
        patternImage.setImageBitmap(bit);

    }

    // function for shrink the image
    Bitmap shrinkmethod(String file, int width, int height) {
        BitmapFactory.Options bitopt = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        bitopt.inJustDecodeBounds = true;
        Bitmap bit = BitmapFactory.decodeFile(file, bitopt);
        // Each ratio is rounded up. For a 4000x3000 image on a 1080x1920 screen, h =
        // ceil(3000/1920) = 2 and w = ceil(4000/1080) = 4.
        int h = (int) Math.ceil(bitopt.outHeight / (float) height);
        int w = (int) Math.ceil(bitopt.outWidth / (float) width);
        // The larger ratio is used so that both dimensions fit; in the example the sample size is
        // 4, giving 1000x750. If neither ratio exceeds 1, the sample size stays at its default and
        // the image is decoded at full size.
        if (h > 1 || w > 1) {
            if (h > w) {
                bitopt.inSampleSize = h;

            } else {
                bitopt.inSampleSize = w;
            }
        }
        // This must be reset before the second decode, or that decode would again return only
        // bounds and no bitmap.
        bitopt.inJustDecodeBounds = false;
        bit = BitmapFactory.decodeFile(file, bitopt);
        return bit;
    }

    public void performHapticFeedback() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        // Haptic feedback is on by default; it is triggered through the plusButtonRow view looked
        // up in the current layout.
        if (settings.getBoolean("globalSettingHapticFeedback", true)) {
            ImageButton plusButtonRow = (ImageButton) findViewById(R.id.plusButtonRow);
            plusButtonRow.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public void onBackPressed() {
        PatternWholeScreen.this.finish();
        // Called right after finish with 0 as the enter animation, so the next screen appears
        // without animation while this one fades out.
        overridePendingTransition(0, R.animator.fade_out);
    }
}
