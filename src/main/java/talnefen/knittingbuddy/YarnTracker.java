/*
 * Shows the user's saved yarns as a list, reading them from the "MyPrefsFile" preferences, where
 * each yarn lives under numbered keys ("yarnName" + i, "yarnColor" + i, "yarnWeight" + i,
 * "yarnInUse" + i, "yarnDisplayed" + i) and "numberOfYarns" holds the highest number handed out.
 * onResume clears the container and calls loadArray, which calls addItem once per yarn still
 * marked as displayed. The filter menu rebuilds the same container with only a subset. Adding a
 * yarn or tapping a row opens ViewYarn with a yarn number, and deleting a row only clears that
 * yarn's displayed flag, so numbers are never reused.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Extends LocalAdvertisingActivity, whose displayLocalBannerAd is called after each rebuild of the
 * list in onResume.
 */
public class YarnTracker extends LocalAdvertisingActivity {
    /**
     * Every read and write in this class opens this file in mode 0, so the numbered keys seen here
     * are the same set the list is built from.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    LocationManager mLocationManager;
    Location mLocation;
    GoogleAnalytics analytics;

    private ViewGroup mContainerView;
    private boolean newUserShowInstructions;
    private String projectSettingsSelectedTheme;
    private boolean userHasProvidedUserData;
    private boolean userHasPaidForKnittingBuddyPro;
    public String currentProjectNameBase;
    /**
     * Local copy of the stored "numberOfYarns"; each method that needs it re-reads the preference
     * first instead of trusting this field.
     */
    private int numberOfYarns;
    /**
     * Flipped by every addItem call, so consecutive rows alternate between the dark and light
     * colour strings; onCreate starts it at false, which makes the first row built after creation
     * dark.
     */
    boolean displayDarkColor;

    int clickCounter = 0;

    Tracker tracker;

    boolean gotLocation;
    double mLatitude;
    double mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yarn_tracker_activity);
        displayDarkColor = false;

        //Set up an analytics tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Only error-level messages from the analytics library are logged.
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        // The tracker takes its settings from the analytics XML resource, and advertising ID
        // collection is switched on for its hits.
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);

        //For analytics,
        tracker.setScreenName(getLocalClassName());
        // Sends one screen-view hit named after this activity's class each time it is created.
        tracker.send(new HitBuilders.AppViewBuilder().build());


        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        // Defaults to 0 when no yarn has ever been added.
        numberOfYarns = settings.getInt("numberOfYarns", 0);

        //get the container view
        mContainerView = (ViewGroup) findViewById(R.id.container);

        SharedPreferences.Editor editor = settings.edit();

        // Commit the edits!
        editor.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The container must be emptied first, because loadArray only adds rows; otherwise each
        // return from ViewYarn would duplicate the whole list.
        mContainerView.removeAllViews();
        loadArray();

        displayLocalBannerAd();

    }

    /**
     * Takes the next yarn number from the stored count and opens ViewYarn with it; for example, a
     * stored count of 3 sends yarnNumber 4 and saves 4. The count is saved even if nothing is ever
     * stored for yarn 4, and loadArray then skips it because "yarnDisplayed4" defaults to false.
     */
    public void onAddButton(View view) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        this.numberOfYarns = settings.getInt("numberOfYarns", 0);

        this.numberOfYarns ++;

        Intent viewYarn = new Intent(this, ViewYarn.class);
        viewYarn.putExtra("yarnNumber", numberOfYarns);
        startActivity(viewYarn);

        editor.putInt("numberOfYarns", numberOfYarns);
        editor.commit();
    }

    /**
     * The tapped row's view id is the yarn number, because addItem sets each row's id to its
     * index.
     */
    public void clickedBackground(View view) {
        getSharedPreferences(PREFS_NAME, 0);
        mContainerView.getHandler().toString();

        Intent viewYarn = new Intent(this, ViewYarn.class);
        viewYarn.putExtra("yarnNumber", view.getId());
        startActivity(viewYarn);
    }

    //build the array list the yarn tracker
    private void addItem(final String currentYarnName, final String currentYarnColor, final String currentYarnWeight, final int idNumber, boolean currentYarnInUse) {
        // Inflated with attachToRoot false so the row can be inserted at position 0 further down
        // rather than appended.
        final ViewGroup newView = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.list_yarns, mContainerView, false);

        //show the name of the yarn
        ((TextView) newView.findViewById(android.R.id.text1))
                .setText(currentYarnName);

        //show the weight and color of the yarn
        ((TextView) newView.findViewById(android.R.id.text2))
                .setText("" + currentYarnWeight + ", " + currentYarnColor);

        // Chooses the needle icon from the stored in-use flag.
        if (currentYarnInUse == true) {
            ((ImageView) newView.findViewById(R.id.yarn_in_use)).setImageResource(R.drawable.needle_in_use);
        }
        else {
            ((ImageView) newView.findViewById(R.id.yarn_in_use)).setImageResource(R.drawable.needle_not_in_use);
        }

        //make the background different colors
        if (displayDarkColor == true) {
            ((LinearLayout) newView.findViewById(R.id.item_background))
                    .setBackgroundColor(Color.parseColor(getString(R.string.light_color)));
            displayDarkColor = false;
        } else {
            ((LinearLayout) newView.findViewById(R.id.item_background))
                    .setBackgroundColor(Color.parseColor(getString(R.string.dark_color)));
            displayDarkColor = true;
        }

        // Set a click listener that asks for confirmation and then removes the item
        newView.findViewById(R.id.delete_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

                        AlertDialog.Builder alert = new AlertDialog.Builder(YarnTracker.this);

                        // The title uses the name stored for this index, falling back to "Yarn"
                        // when none is saved.
                        alert.setTitle("Delete " + settings.getString("yarnName" + idNumber, "Yarn") + "?");

                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                //just delete the item from the mContainerView, and then update the preferences so we keep track of where stuff is

                                mContainerView.removeView(newView);
                                // When the last row is removed, the placeholder empty view is
                                // shown again.
                                if (mContainerView.getChildCount() == 0) {
                                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                                }

                                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                                SharedPreferences.Editor editor = settings.edit();

                                // Deletion is soft: the yarn's data stays and the count is not
                                // lowered, so indexes stay stable and loadArray and the filter
                                // simply skip this number from now on.
                                editor.putBoolean("yarnDisplayed" + idNumber, false);

                                // Commit the edits!
                                editor.commit();
                            }
                        });

                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Canceled.
                            }
                        });

                        final AlertDialog dialog = alert.create();
                        dialog.show();
                    }
                });

        // Because newer items appear at the top, the most recent add should be first in the list.
        // Add the new item at position 0. Otherwise, it'll go to the bottom.
        mContainerView.addView(newView, 0);
        // Any added row hides the empty placeholder; the row's id is then set to idNumber so
        // clickedBackground can recover the yarn number from it.
        findViewById(android.R.id.empty).setVisibility(View.GONE);

        //need to also be able to recall this layout later
        newView.setId(idNumber);
    }

    /**
     * Rebuilds rows for yarns 1 through the stored count that are still displayed. Since addItem
     * inserts at position 0, later numbers end up on top: yarns 1, 2, 3 are shown as 3, 2, 1. A
     * missing string falls back to "error, contact developer".
     */
    public void loadArray() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        this.numberOfYarns = settings.getInt("numberOfYarns", 0);

        // The bound i < n + 1 includes n itself; with a count of 0 the loop adds nothing.
        for (int i = 1; i < numberOfYarns+1; i++) {
            //check to see if the user deleted this yarn
            if (settings.getBoolean("yarnDisplayed" + i, false) == true) {
                addItem(settings.getString("yarnName" + i, "error, contact developer"),
                        settings.getString("yarnColor" + i, "error, contact developer"),
                        settings.getString("yarnWeight" + i, "error, contact developer"),
                        i,
                        settings.getBoolean("yarnInUse" + i, false));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        // Commit the edits!
        editor.commit();
    }

    // Filter stuff
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.yarn_tracker_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handlers below ignore their View argument, so null is passed.
        View view = null;
        int id = item.getItemId();

        if (id == R.id.by_in_use) {

            filterByInUse(view);

        }

        if (id == R.id.clear_filters) {

            clearFilters(view);

        }

        return false;
    }

    /**
     * Shows the full list again using the same clear-and-reload steps as onResume.
     */
    public void clearFilters(View view) {
        mContainerView.removeAllViews();
        loadArray();
    }

    /**
     * Opens a dialog with radio buttons; Save rebuilds the list with only the yarns whose in-use
     * flag matches the choice, and Cancel leaves the list untouched.
     */
    public void filterByInUse(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_yarn_alert_filter_in_use);
        dialog.setTitle(getString(R.string.filter) + " " + getString(R.string.yarn_amount_remaining));

        // set the custom dialog components - radio buttons and buttons
        final RadioButton radioButtonNone = (RadioButton) dialog.findViewById(R.id.amountRemainingNone);
        RadioButton button = (RadioButton) dialog.findViewById(R.id.amountRemainingSome);
        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);

        // if button is clicked, show only the matching yarns and close the custom dialog
        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //remove all the views
                mContainerView.removeAllViews();

                boolean yarnInUse;
                // A checked amountRemainingNone selects yarns whose yarnInUse is true; any other
                // state, including neither button checked, selects yarns whose flag is false.
                if (radioButtonNone.isChecked()) {
                    yarnInUse = true;
                }
                else {
                    yarnInUse = false;
                }

                //make the array the way you need it
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                //get the number of items in the array, get the integer stored in "numberOfYarns"
                YarnTracker.this.numberOfYarns = settings.getInt("numberOfYarns", 0);


                // Same walk over 1 through the stored count as loadArray, with the in-use match as
                // an extra condition.
                for (int i = 1; i < YarnTracker.this.numberOfYarns + 1; i++) {
                    //check to see if the user deleted this yarn
                    if (settings.getBoolean("yarnDisplayed" + i, false) == true) {
                        if (settings.getBoolean("yarnInUse" + i, false) == yarnInUse) {
                            addItem(settings.getString("yarnName" + i, "error, contact developer"),
                                    settings.getString("yarnColor" + i, "error, contact developer"),
                                    settings.getString("yarnWeight" + i, "error, contact developer"),
                                    i,
                                    settings.getBoolean("yarnInUse" + i, false));
                        }
                    }
                }


                // The dialog is dismissed only after the filtered list is built.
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

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition runs right after finish so the exit uses the slide-out-right
        // animation and no enter animation (0).
        finish();
        overridePendingTransition(0, R.animator.slide_out_right);
    }
}
