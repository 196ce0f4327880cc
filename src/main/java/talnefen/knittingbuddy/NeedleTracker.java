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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Lists stored needles. Each needle has an id from 1 to the stored "numberOfNeedles" count. Every
 * field is kept under a preference key ending in that id, such as "needleType3".
 */
public class NeedleTracker extends LocalAdvertisingActivity {

    /**
     * Highest size position the list loops scan. A needle whose stored size position is negative
     * or above 30 is never shown.
     */
    public static final int NUMBER_OF_NEEDLE_SIZE = 30;

    public static final String PREFS_NAME = "MyPrefsFile";

    private int numberOfNeedles;


    boolean displayDarkColor;

    GoogleAnalytics analytics;
    Tracker tracker;


    double mLatitude;
    double mLongitude;
    Location mLocation;
    LocationManager mLocationManager;

    int clickCounter = 0;
    public String currentProjectNameBase;

    boolean gotLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the user interface layout for this Activity
        setContentView(R.layout.needle_tracker_activity);
        // Row color alternation flag. It is only reset here, so after a reload the first row's
        // color depends on how many rows were added before.
        displayDarkColor = false;

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);

        // Set up and configure your Google Analytics tracker.
        Tracker tracker = analytics.newTracker(R.xml.analytics);

        // Enable collection of Android Advertising ID.
        tracker.enableAdvertisingIdCollection(true);

        // Use the name of your Activity as the screen's name.
        tracker.setScreenName(this.getLocalClassName());

        // Manually start the Activity view.
        tracker.send(new HitBuilders.AppViewBuilder().build());


        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        numberOfNeedles = settings.getInt("numberOfNeedles", 0);


        // Set up a container for updatable views.
        mContainerView = (ViewGroup) findViewById(R.id.container);

        SharedPreferences.Editor editor = settings.edit();
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first keeps a return from ViewNeedle from stacking a second copy of every row.
        // It also drops any filter in effect.
        mContainerView.removeAllViews();
        loadArray();
        displayLocalBannerAd();

    }


    /**
     * Reserves the next id and opens the editor for it. Example: with 4 stored needles, the new
     * one gets id 5 and the count becomes 5.
     */
    public void onAddButton(View view) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        numberOfNeedles = settings.getInt("numberOfNeedles", 0);
        numberOfNeedles = numberOfNeedles + 1;

        Intent viewNeedle = new Intent(this, ViewNeedle.class);
        viewNeedle.putExtra("needleNumber", numberOfNeedles);
        startActivity(viewNeedle);

        // The count is raised even if the editor is left without saving. Such an id has no
        // "needleDisplayed" key, which defaults to false, so every list loop skips it.
        editor.putInt("numberOfNeedles", numberOfNeedles);
        // commit writes synchronously, so the new count is stored by the time this method returns.
        editor.commit();
    }


    /** Opens the clicked needle entry; the view id is the needle number. */
    public void clickedBackground(View view) {
        getSharedPreferences(PREFS_NAME, 0);

        mContainerView.getHandler().toString();

        Intent viewNeedle = new Intent(this, ViewNeedle.class);
        viewNeedle.putExtra("needleNumber", view.getId());
        startActivity(viewNeedle);
    }


    /**
     * Adds a needle entry to the top of the list, alternating the background color and
     * offering a delete button that hides the needle.
     */
    private void addItem(String needleSize, String needleType, String needleMaterial, int idNumber, boolean needleInUse) {

        // Inflate the new view and set the needle details.
         final ViewGroup newView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_needles,
                mContainerView, false);
        ((TextView) newView.findViewById(android.R.id.text1)).setText(needleType + ", " + needleMaterial);
        ((TextView) newView.findViewById(android.R.id.text2)).setText(needleSize);

        if (needleInUse) {
            ((ImageView) newView.findViewById(R.id.needle_in_use)).setImageResource(R.drawable.needle_in_use);
        } else {
            ((ImageView) newView.findViewById(R.id.needle_in_use)).setImageResource(R.drawable.needle_not_in_use);
        }

        // Each added row takes the opposite color of the previous one.
        if (displayDarkColor) {
            ((LinearLayout) newView.findViewById(R.id.item_background)).setBackgroundColor(Color.parseColor(getString(R.string.light_color)));
            displayDarkColor = false;
        } else {
            ((LinearLayout) newView.findViewById(R.id.item_background)).setBackgroundColor(Color.parseColor(getString(R.string.dark_color)));
            displayDarkColor = true;
        }

        newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

                AlertDialog.Builder alert = new AlertDialog.Builder(NeedleTracker.this);

                // Falls back to "Needle" when no type is stored for this id.
                alert.setTitle("Delete " + settings.getString("needleType" + idNumber, "Needle") + "?" );


                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Delete only hides the needle. Its keys stay, and its id is never reused
                        // because the count is not lowered.
                        mContainerView.removeView(newView);
                        // Update empty view to comply with monkey if the last child is removed
                        if (mContainerView.getChildCount() == 0) {
                            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                        }
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("needleDisplayed" + idNumber, false);

                        editor.commit();
                    }
                });

                alert.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });

                AlertDialog dialog = alert.create();
                dialog.show();

            }

        });

        // Add the item to the first position and set a generic id to later query the list position.
        mContainerView.addView(newView, 0);
        findViewById(android.R.id.empty).setVisibility(View.GONE);
        // The id must equal the needle number, because clickedBackground sends view.getId() as
        // "needleNumber".
        newView.setId(idNumber);


    }

    /**
     * Rebuilds the full list. Each pass over j adds the needles stored at that size position, and
     * addItem inserts at the top, so the last position scanned ends up first. Example: needles at
     * positions 2 and 7 show 7 above 2, and needles sharing a position show the highest id first.
     * The cost is 31 passes over every id.
     */
    public void loadArray(){

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        numberOfNeedles = settings.getInt("numberOfNeedles", 0);

        //Displays in descending order by needle size
        //loops through all needle sizes
        for (int j = 0 ; j <= NUMBER_OF_NEEDLE_SIZE; j++) {
            //loops through all needles
            for (int i = 1;  i < numberOfNeedles + 1; i++) {
                // A needle with no stored size position defaults to 0, so it is placed in the
                // first pass.
                if (settings.getInt("needleSizeItemAtPosition" + i, 0) == j) {
                        if (settings.getBoolean("needleDisplayed" + i, false)) {

                            //add item to main display
                            addItem(settings.getString("needleSize" + i, "error, contact developer"),
                                    settings.getString("needleType" + i, "error, contact developer"),
                                    settings.getString("needleMaterial" + i, "error, contact developer"),
                                    i, settings.getBoolean("needleInUse" + i, false));
                        } //check for if displayed
                } //check for current needle size
            } //loops through all needles
        } //loops through all needle sizes

    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.commit();

    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.needle_tracker_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter handlers ignore their View argument, so null is passed.
        View view = null;
        switch (item.getItemId()) {
            case R.id.by_size: {
                filterBySize(view);
                break;
            }

            case R.id.by_material: {
                filterByMaterial(view);
                break;
            }

            case R.id.by_type: {
                filterByType(view);
                break;
            }

            case R.id.by_in_use: {
                filterByInUse(view);
                break;
            }

            case R.id.clear_filters: {
                clearFilters(view);
                break;
            }

        }
        return false;
    }

    public void clearFilters(View view) {
        mContainerView.removeAllViews();
        loadArray();
    }


    private ViewGroup mContainerView;


    public void filterBySize(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_needle_alert_filter_size);
        dialog.setTitle(getString(R.string.filter) + " " + getString(R.string.by_size));

        final Spinner spinnerNeedleSize = (Spinner) dialog.findViewById(R.id.spinnerNeedleSize);

        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
        // if button is clicked, filter the list and close the custom dialog

        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContainerView.removeAllViews();
                spinnerNeedleSize.getItemAtPosition(spinnerNeedleSize.getSelectedItemPosition()).toString();
                // The spinner's position, not its text, is compared with each needle's stored
                // "needleSizeItemAtPosition". The spinner's entry order must therefore match the
                // positions stored for needles.
                final int needleSizeItemAtPosition = spinnerNeedleSize.getSelectedItemPosition();


                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);


                numberOfNeedles = settings.getInt("numberOfNeedles", 0);

                //Displays in descending order by needle size
                //loops through all needle sizes
                for (int j = 0 ; j <= NUMBER_OF_NEEDLE_SIZE; j++) {
                    //loops through all needles
                    for (int i = 1;  i < numberOfNeedles + 1; i++) {
                        if (settings.getInt("needleSizeItemAtPosition" + i, 0) == j) {
                            if (settings.getBoolean("needleDisplayed" + i, false)) {
                                if (settings.getInt("needleSizeItemAtPosition" + i, -1) == needleSizeItemAtPosition) {

                                    //add item to main display
                                    addItem(settings.getString("needleSize" + i, "error, contact developer"),
                                            settings.getString("needleType" + i, "error, contact developer"),
                                            settings.getString("needleMaterial" + i, "error, contact developer"),
                                            i, settings.getBoolean("needleInUse" + i, false));
                                } //check for selected size
                            } //check for if displayed
                        } //check for current needle size
                    } //loops through all needles
                } //loops through all needle sizes


                // The dialog is dismissed only after the list is rebuilt. Cancel leaves the
                // current list untouched.
                dialog.dismiss();// close the dialog
            }
        });

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
        // if button is clicked, close the custom dialog

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();// close the dialog
            }
        });

        dialog.show();
    } //void filter by size

    public void filterByMaterial(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_needle_alert_filter_material);
        dialog.setTitle(getString(R.string.filter) + " " + getString(R.string.by_material));

        final Spinner spinnerNeedleMaterial = (Spinner) dialog.findViewById(R.id.spinnerNeedleMaterial);

        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
        // if button is clicked, filter the list and close the custom dialog

        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContainerView.removeAllViews();
                spinnerNeedleMaterial.getItemAtPosition(spinnerNeedleMaterial.getSelectedItemPosition()).toString();
                // A position, not text, is compared with the stored
                // "needleMaterialItemAtPosition". The spinner order must match the stored
                // positions.
                final int needleMaterialItemAtPosition = spinnerNeedleMaterial.getSelectedItemPosition();


                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);


                numberOfNeedles = settings.getInt("numberOfNeedles", 0);

                //Displays in descending order by needle size
                //loops through all needle sizes
                for (int j = 0 ; j <= NUMBER_OF_NEEDLE_SIZE; j++) {
                    //loops through all needles
                    for (int i = 1;  i < numberOfNeedles + 1; i++) {
                        if (settings.getInt("needleSizeItemAtPosition" + i, 0) == j) {
                            if (settings.getBoolean("needleDisplayed" + i, false)) {
                                // The -1 default never equals a selected spinner position, so
                                // needles with no stored material are left out.
                                if (settings.getInt("needleMaterialItemAtPosition" + i, -1) == needleMaterialItemAtPosition) {

                                    //add item to main display
                                    addItem(settings.getString("needleSize" + i, "error, contact developer"),
                                            settings.getString("needleType" + i, "error, contact developer"),
                                            settings.getString("needleMaterial" + i, "error, contact developer"),
                                            i, settings.getBoolean("needleInUse" + i, false));
                                } //check for selected material
                            } //check for if displayed
                        } //check for current needle size
                    } //loops through all needles
                } //loops through all needle sizes


                dialog.dismiss();// close the dialog
            }
        });

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
        // if button is clicked, close the custom dialog

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();// close the dialog
            }
        });

        dialog.show();
    } //void filter by material

    public void filterByType(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_needle_alert_filter_type);
        dialog.setTitle(getString(R.string.filter) + " " + getString(R.string.by_type));

        final Spinner spinnerNeedleType = (Spinner) dialog.findViewById(R.id.spinnerNeedleType);

        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
        // if button is clicked, filter the list and close the custom dialog

        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContainerView.removeAllViews();
                spinnerNeedleType.getItemAtPosition(spinnerNeedleType.getSelectedItemPosition()).toString();
                // A position, not text, is compared with the stored "needleTypeItemAtPosition".
                // The spinner order must match the stored positions.
                final int needleTypeItemAtPosition = spinnerNeedleType.getSelectedItemPosition();


                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);


                numberOfNeedles = settings.getInt("numberOfNeedles", 0);

                //Displays in descending order by needle size
                //loops through all needle sizes
                for (int j = 0 ; j <= NUMBER_OF_NEEDLE_SIZE; j++) {
                    //loops through all needles
                    for (int i = 1;  i < numberOfNeedles + 1; i++) {
                        if (settings.getInt("needleSizeItemAtPosition" + i, 0) == j) {
                            if (settings.getBoolean("needleDisplayed" + i, false)) {
                                // The -1 default never equals a selected spinner position, so
                                // needles with no stored type are left out.
                                if (settings.getInt("needleTypeItemAtPosition" + i, -1) == needleTypeItemAtPosition) {

                                    //add item to main display
                                    addItem(settings.getString("needleSize" + i, "error, contact developer"),
                                            settings.getString("needleType" + i, "error, contact developer"),
                                            settings.getString("needleMaterial" + i, "error, contact developer"),
                                            i, settings.getBoolean("needleInUse" + i, false));
                                } //check for selected type
                            } //check for if displayed
                        } //check for current needle size
                    } //loops through all needles
                } //loops through all needle sizes


                dialog.dismiss();// close the dialog
            }
        });

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
        // if button is clicked, close the custom dialog

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();// close the dialog
            }
        });

        dialog.show();
    } //void filter by type

    public void filterByInUse(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_needle_alert_filter_in_use);
        dialog.setTitle(getString(R.string.filter) + " " + getString(R.string.by_in_use));

        final CheckBox inUseCheckbox = (CheckBox) dialog.findViewById(R.id.inUseCheckbox);

        Button dialogButtonSave = (Button) dialog.findViewById(R.id.loggingSave);
        // if button is clicked, filter the list and close the custom dialog

        dialogButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContainerView.removeAllViews();

                // An unchecked box shows only needles not in use. It does not clear the filter.
                final boolean needleInUse = inUseCheckbox.isChecked();

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);


                numberOfNeedles = settings.getInt("numberOfNeedles", 0);

                //Displays in descending order by needle size
                //loops through all needle sizes
                for (int j = 0 ; j <= NUMBER_OF_NEEDLE_SIZE; j++) {
                    //loops through all needles
                    for (int i = 1;  i < numberOfNeedles + 1; i++) {
                        if (settings.getInt("needleSizeItemAtPosition" + i, 0) == j) {
                            if (settings.getBoolean("needleDisplayed" + i, false)) {
                                // A needle with no stored "needleInUse" counts as not in use.
                                if (settings.getBoolean("needleInUse" + i, false) == needleInUse) {

                                    //add item to main display
                                    addItem(settings.getString("needleSize" + i, "error, contact developer"),
                                            settings.getString("needleType" + i, "error, contact developer"),
                                            settings.getString("needleMaterial" + i, "error, contact developer"),
                                            i, settings.getBoolean("needleInUse" + i, false));
                                } //check for selected in-use state
                            } //check for if displayed
                        } //check for current needle size
                    } //loops through all needles
                } //loops through all needle sizes


                dialog.dismiss();// close the dialog
            }
        });

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.loggingCancel);
        // if button is clicked, close the custom dialog

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();// close the dialog
            }
        });

        dialog.show();
    } //void filter by in use

    @Override
    public void onBackPressed() {
        this.finish();
        // Called right after finish so the slide-out applies to this close. 0 means no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.animator.slide_out_right);
    }


}
