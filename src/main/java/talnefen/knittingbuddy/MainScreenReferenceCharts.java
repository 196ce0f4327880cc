/*
 * Shows a menu of reference charts and opens the chosen chart screen. onCreate sets the layout and
 * sends one analytics screen-view hit, and onResume shows a banner through the parent class's
 * displayLocalBannerAd. Each click handler starts one chart activity and slides it in from the
 * left while this screen holds still. Both symbol handlers open the same Symbols screen and pass a
 * "type" extra to choose the set. Back finishes the screen and slides it out to the right.
 */
package talnefen.knittingbuddy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class MainScreenReferenceCharts extends LocalAdvertisingActivity {


    public static final String PREFS_NAME = "MyPrefsFile";
    private long userFirstLoggedIntoAppTime;
    private boolean userHasFreeKnittingBuddyProForLife;

    GoogleAnalytics analytics;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the user interface layout for this Activity
        setContentView(R.layout.main_screen_reference_charts);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        // Only errors from the analytics library are logged, so normal tracking stays quiet in the
        // log.
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);

        // Set up and configure your Google Analytics tracker.
        Tracker tracker = analytics.newTracker(R.xml.analytics);

        // Enable collection of Android Advertising ID.
        tracker.enableAdvertisingIdCollection(true);

        // Use the name of your Activity as the screen's name.
        tracker.setScreenName(this.getLocalClassName());

        // Manually start the Activity view.
        tracker.send(new HitBuilders.AppViewBuilder().build());


        getSharedPreferences(PREFS_NAME, 0);

    }

    @Override
    public void onResume() {
        super.onResume();

        getSharedPreferences(PREFS_NAME, 0);

        // Called on every resume, so the banner is shown again after returning from a chart
        // screen.
        displayLocalBannerAd();

    }

    /**
     * The single View parameter matches the signature Android needs for click handlers named in a
     * layout, so this method must keep it even though it is not read.
     */
    public void sockChart(View view) {
        Intent launchSockChart = new Intent(this, SockChart.class);
        startActivity(launchSockChart);
        // This must come right after startActivity so the animation applies to that launch and not
        // the default transition.
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadKnittingAbbreviations(View view) {
        Intent loadKnittingAbbreviations = new Intent(this, KnittingAbbreviations.class);
        startActivity(loadKnittingAbbreviations);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadCrochetAbbreviations(View view) {
        Intent loadCrochetAbbreviations = new Intent(this, CrochetAbbreviations.class);
        startActivity(loadCrochetAbbreviations);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadYarnStandards(View view) {
        Intent loadYarnStandards = new Intent(this, YarnStandards.class);
        startActivity(loadYarnStandards);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadHookSizeChart(View view) {
        Intent loadHookSizeChart = new Intent(this, CrochetHookSizes.class);
        startActivity(loadHookSizeChart);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadNeedleSizeChart(View view) {
        Intent startNeedleSizeChart = new Intent(this, KnittingNeedleSizes.class);
        startActivity(startNeedleSizeChart);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadKnittingSymbols(View view) {
        Intent loadKnittingSymbols = new Intent(this, Symbols.class);
        // Symbols reads "type" to pick its chart; here the value is "knitting", and
        // loadCrochetSymbols sends "crochet" to the same screen.
        loadKnittingSymbols.putExtra("type", "knitting");
        startActivity(loadKnittingSymbols);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    public void loadCrochetSymbols(View view) {
        Intent loadCrochetSymbols = new Intent(this, Symbols.class);
        loadCrochetSymbols.putExtra("type", "crochet");
        startActivity(loadCrochetSymbols);
        overridePendingTransition(R.animator.slide_in_left, R.animator.animation_hold) ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish() is called directly so the exit animation below can be set for this close.
        this.finish();
        // 0 gives the screen underneath no enter animation, while this one slides out right,
        // reversing the slide-in used when the chart screens open.
        overridePendingTransition(0, R.animator.slide_out_right);
    }



}
