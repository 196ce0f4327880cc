/*
 * Shows one knitting project's saved images as table rows, each with a notes field, a thumbnail
 * and a delete icon. All state lives in the "MyPrefsFile" preferences, with keys suffixed by the
 * project number and, for per-image data, by "-" and the image index. onCreate reads the project
 * number from the intent extras, applies the theme tint, shows instructions on the first visit and
 * builds rows for every stored index. Picking a gallery image returns through onActivityResult,
 * which stores the path under the next index, raises the count and appends only that row. In this
 * code deleting a row only flags its index, so indices are not reused and the stored count only
 * grows.
 */
package talnefen.knittingbuddy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class PicturePage extends LocalAdvertisingActivity implements View.OnLongClickListener{

    /**
     * Name of the preferences file used by every read and write in this class, including the
     * anonymous listeners built in buildTable.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Replaced in onCreate by the launching intent's extras, which supply the project number.
     */
    private Bundle getBundle = new Bundle();
    /**
     * Pixel width of the default display, set in onCreate before buildTable runs. buildTable
     * divides it by three for the thumbnail decode target.
     */
    int widthOfScreen;
    int heightOfScreen;
    View view;
    int projectNumber;
    String projectName;
    GoogleAnalytics analytics;
    Tracker tracker;
    /**
     * Cached copy of the stored per-project image count. Each method that uses it reloads it from
     * preferences first, so it is never trusted across calls.
     */
    private int totalImagesLoadedForProject;
    private String projectSettingsSelectedTheme;
    /**
     * Request code that ties the gallery pick started in onAddImage to its result in
     * onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private CheckBox hapticFeedbackCheckbox;
    private boolean userHasPaidForKnittingBuddyPro;

    /**
     * Reads the project's theme name, defaulting to "blue", and tints the scroll view. Each theme
     * and its "_2" variant get the same colour, and any unknown name leaves the layout's
     * background untouched. It needs setContentView to have run first, because it looks up the
     * view by id.
     */
    public void setBackgroundColor()
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        projectSettingsSelectedTheme = settings.getString("projectSettingsSelectedTheme" + projectNumber, "blue");
        ScrollView music_settings = (ScrollView) findViewById(R.id.music_settings);
        if(projectSettingsSelectedTheme.equals("blue") ||
                projectSettingsSelectedTheme.equals("blue_2"))
        {
            // Blue keeps the layout's default background
        }
        else if(projectSettingsSelectedTheme.equals("green") ||
                projectSettingsSelectedTheme.equals("green_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#E4EDD3"));
        }
        else if(projectSettingsSelectedTheme.equals("purple") ||
                projectSettingsSelectedTheme.equals("purple_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#E6E0EC"));
        }
        else if(projectSettingsSelectedTheme.equals("orange") ||
                projectSettingsSelectedTheme.equals("orange_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#FBCD9B"));
        }
        else if(projectSettingsSelectedTheme.equals("silver") ||
                projectSettingsSelectedTheme.equals("silver_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        else if(projectSettingsSelectedTheme.equals("pink") ||
                projectSettingsSelectedTheme.equals("pink_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#FFEBF5"));
        }
        else if(projectSettingsSelectedTheme.equals("green_man") ||
                projectSettingsSelectedTheme.equals("green_man_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#E4EDD3"));
        }
        else if(projectSettingsSelectedTheme.equals("yellow") ||
                projectSettingsSelectedTheme.equals("yellow_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#FFFFE0"));
        }
        else if(projectSettingsSelectedTheme.equals("game") ||
                projectSettingsSelectedTheme.equals("game_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }
        else if(projectSettingsSelectedTheme.equals("skull") ||
                projectSettingsSelectedTheme.equals("skull_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }
        else if(projectSettingsSelectedTheme.equals("record") ||
                projectSettingsSelectedTheme.equals("record_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#FFDDEE"));
        }
        else if(projectSettingsSelectedTheme.equals("smiley") ||
                projectSettingsSelectedTheme.equals("smiley_2"))
        {
            music_settings.setBackgroundColor(Color.parseColor("#FFFFE0"));
        }
    }

    /**
     * The order of steps matters here. projectNumber has to be read before any preference key is
     * built, and the layout has to be set before setBackgroundColor and buildTable look up views
     * in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get a Tracker
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);
        // Set screen name.
        tracker.setScreenName(this.getLocalClassName());
        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());

        getBundle = this.getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a launch without this extra shows
        // project 0.
        projectNumber = getBundle.getInt("projectNumber");
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        setContentView(R.layout.picture_page);
        setBackgroundColor();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        heightOfScreen = displaymetrics.heightPixels;
        widthOfScreen = displaymetrics.widthPixels;

        projectName = settings.getString("projectName" + projectNumber, "Error Obtaining Project Name"); 	//Second parameter is default if pref file is not found

        displayLocalBannerAd();

        //First time that user is on this page. Show instructions... :
        Boolean userNewToPicturePage = settings.getBoolean("userNewToPicturePage", true);

        // The flag is committed right after the dialog is shown, so the instructions appear only
        // once per preferences file, not once per project.
        if (userNewToPicturePage)
        {
            showInstructions(view);
            editor.putBoolean("userNewToPicturePage", false);
            editor.commit();
        }

        // A full build covers indices 0 up to, but not including, the stored count. Passing false
        // makes buildTable read each path from preferences.
        buildTable(0, settings.getInt("totalImagesLoadedForProject" + projectNumber, 0), false, "");
    }

    /**
     * From API 23 on, write-storage access must be granted at runtime. This only asks for it.
     * Request code 1 is delivered to the permission callback, not to onActivityResult, so it does
     * not clash with RESULT_LOAD_IMAGE.
     */
    public void checkPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getPackageName());
            if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    /**
     * Counts the images that are still shown before letting the user pick another. Deleted indices
     * are flagged false, and any index with no flag counts as present. For example, with 32 stored
     * and 3 deleted the count is 29 and the picker opens, but at 30 a toast is shown instead.
     */
    public void onAddImage(View view)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        settings.edit();

        totalImagesLoadedForProject = settings.getInt("totalImagesLoadedForProject" + projectNumber, 0);

        int tempCount=0;    //initializes tempCount

        for (int i=0;i<totalImagesLoadedForProject;i++)
        {
            boolean pictureNotDeleted = settings.getBoolean("pictureNotDeleted" + projectNumber + "-" + i, true);    //default is true

            if (pictureNotDeleted)
                tempCount = tempCount + 1;
        }

        if (tempCount <30)
        {

            // The gallery picker returns a content URI to onActivityResult under
            // RESULT_LOAD_IMAGE.
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, RESULT_LOAD_IMAGE);
        }

        else
            Toast.makeText(PicturePage.this, getString(R.string.sorry_limited_to_30_pictures), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this class's own picker request, with data attached, is
        // handled. Cancelling the picker changes nothing.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {

            boolean showImageRightAway = true;

            int startLoadingFromThisImageNumber;

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();

            totalImagesLoadedForProject = settings.getInt("totalImagesLoadedForProject" + projectNumber, 0);

            Uri selectedImage = data.getData();
            // The URI is resolved to a file path through the MediaStore DATA column, because
            // shrinkmethod and the stored keys work with file paths, not URIs.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // A pick with no row or no file path behind it adds nothing.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // The path is null when the cursor has no row or lacks the column. The early return
            // below then leaves the count unchanged.
            String picturePath = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) {
                return;
            }

            Toast.makeText(PicturePage.this, getString(R.string.pattern_image_success), Toast.LENGTH_SHORT).show();

            // The new image takes the index equal to the old count. For example, with a count of 3
            // the path goes under index 3, the count becomes 4, and buildTable(3, 4, true, path)
            // appends just that one row.
            editor.putString("patternImage" + projectNumber + "-" + (totalImagesLoadedForProject), picturePath);    //I.e. patternImage1-0,1-1,1-2. Starts with 0;
            startLoadingFromThisImageNumber = totalImagesLoadedForProject;
            totalImagesLoadedForProject = 1+totalImagesLoadedForProject;
            editor.putInt("totalImagesLoadedForProject" + projectNumber, totalImagesLoadedForProject);

            // buildTable receives the path directly because the editor's writes are not yet
            // committed. A lookup of the new key through settings would not see them.
            buildTable(startLoadingFromThisImageNumber, totalImagesLoadedForProject, showImageRightAway, picturePath);

            editor.commit();
        }
    }

    /**
     * Commits an editor with no pending changes, then closes the page with a slide-down exit. The
     * animation override has to come right after finish to apply to this transition.
     */
    public void onSettingsSave(View view)
    {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.commit();
        finish();	//ends the activity

        overridePendingTransition(0, R.animator.slide_out_down);
    }

    public void onHapticFeedbackEnabledCheckbox(View view)
    {
        if (hapticFeedbackCheckbox.isChecked() ==true)
            hapticFeedbackCheckbox.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);	//Haptic feedback when the checkbox gets checked
    }

    /**
     * The permission check runs on every start, so access revoked while the page was in the
     * background is asked for again.
     */
    @Override
    public void onStart() {
        super.onStart();

        checkPermissions();
    }

    @Override
    public void onStop() {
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

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        totalImagesLoadedForProject = settings.getInt("totalImagesLoadedForProject" + projectNumber, 0);

        for (int current=0; current < totalImagesLoadedForProject; current++)
        {
            editor.commit();
        }
    }

    /**
     * Decodes the image file in two passes to save memory. The first pass reads only the bounds
     * into bitopt and returns no pixels. The second pass decodes with a sample size equal to the
     * larger rounded-up ratio of image size to target size. If the file cannot be decoded,
     * decodeFile returns null.
     */
    Bitmap shrinkmethod(String file, int width, int height){

        BitmapFactory.Options bitopt = new BitmapFactory.Options();
        bitopt.inJustDecodeBounds = true;
        Bitmap bit = BitmapFactory.decodeFile(file, bitopt);

        // Example: a 3000x4000 image with a 352x352 target gives h = ceil(11.36) = 12 and w =
        // ceil(8.52) = 9. The sample size becomes 12, which the decoder rounds down to a power of
        // two, 8, producing a 375x500 bitmap.
        int h = (int) Math.ceil(bitopt.outHeight / (float) height);
        int w = (int) Math.ceil(bitopt.outWidth / (float) width);

        // When both ratios are 1 or less, the image already fits and the default sample size of 1
        // decodes it at full size.
        if (h > 1 || w > 1) {
            if (h > w) {
                bitopt.inSampleSize = h;

            } else {
                bitopt.inSampleSize = w;
            }
        }
        // These are legacy memory hints that newer Android versions ignore.
        bitopt.inPurgeable=true;
        bitopt.inInputShareable=true;
        bitopt.inJustDecodeBounds = false;
        bit = BitmapFactory.decodeFile(file, bitopt);

        return bit;
    }

    /**
     * Appends one row per index in [start, numberOfPictures) and skips indices flagged as deleted.
     * When passingPicturePath is true, the given path is used for every index in the range, so
     * callers pass a one-index range in that case. Each row holds a notes field about 7/12 of the
     * screen wide, a square thumbnail about 4/12 wide and a delete icon.
     */
    public void buildTable(int startLoadingFromThisImageNumber, int numberOfPictures, boolean passingPicturePath, String picturePath)
    {
        TableLayout layout = (TableLayout) findViewById(R.id.picturePage);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        final Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        display.getHeight(); // deprecated

        for (int current=startLoadingFromThisImageNumber; current < numberOfPictures; current++)
        {
            // A final copy of the index, captured by the listeners below so each row acts on its
            // own index.
            final int projectPictureToDisplay= current;
            boolean pictureNotDeleted = settings.getBoolean("pictureNotDeleted" + projectNumber + "-" + projectPictureToDisplay, true); //returns true by default if the name was never set before

            if (pictureNotDeleted)
            {
                final TableLayout table = (TableLayout) findViewById(R.id.picturePage);

                final TableRow row = new TableRow(this);

                final EditText editTextPictureNotes = new EditText(this);

                new WebView(this);

                final ImageView imageView = new ImageView(this);
                final ImageView deleteButton = new ImageView(this);

                String patternImageKey;

                // A stored index with no path yields the sentinel string. Decoding it gives a null
                // bitmap, so that row shows no image.
                if ((passingPicturePath==false))
                {
                    patternImageKey = "patternImage" + projectNumber  + "-" + current;
                    picturePath = settings.getString(patternImageKey, "no_pattern_was_ever_picked");
                }

                final String picturePathFinal = picturePath;

                // The decode target is a third of the screen width minus 8, for example 1080 / 3 -
                // 8 = 352 pixels square, which is close to the thumbnail's layout size.
                Bitmap bit = shrinkmethod(picturePath, (widthOfScreen/3)-8, (widthOfScreen/3)-8);

                imageView.setImageBitmap(bit);

                deleteButton.setImageResource(R.drawable.ic_list_remove);

                editTextPictureNotes.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams paramsGravity = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                paramsGravity.weight = 1.0f;
                paramsGravity.gravity = Gravity.BOTTOM;
                editTextPictureNotes.setLayoutParams(paramsGravity);

                editTextPictureNotes.setTextAppearance(this, android.R.style.TextAppearance_Small);

                // Notes are filled in before the TextWatcher is attached further down, so loading
                // the saved text does not trigger a write back.
                String pictureNotesText = settings.getString("editTextPictureNotes" + projectNumber + "-" + projectPictureToDisplay, "");
                editTextPictureNotes.setText(pictureNotesText);

                row.addView(editTextPictureNotes);
                row.addView(imageView);
                row.addView(deleteButton);

                table.addView(row, new TableLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));

                // The cast works because adding the notes field to a TableRow converted its
                // LinearLayout params into TableRow params. On a 1080-pixel screen the notes width
                // becomes 1080 * 7 / 12 - 8 = 622.
                TableRow.LayoutParams params = (TableRow.LayoutParams) editTextPictureNotes.getLayoutParams();
                params.width = ((width*7/12)-8);
                params.span = 1;
                params.topMargin = 4;
                params.leftMargin = 4;
                params.rightMargin = 4;
                params.bottomMargin = 4;
                editTextPictureNotes.setLayoutParams(params);

                // A square of 1080 * 4 / 12 - 8 = 352 pixels on a 1080-pixel screen, with 4-pixel
                // margins like the notes field.
                TableRow.LayoutParams imageViewParams = new TableRow.LayoutParams(
                        ((width*4/12)-8), (width*4/12)-8);
                imageViewParams.span = 1;
                imageViewParams.topMargin = 4;
                imageViewParams.leftMargin = 4;
                imageViewParams.rightMargin = 4;
                imageViewParams.bottomMargin = 4;

                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(imageViewParams);

                deleteButton.setClickable(true);
                // Only flags the index as deleted and removes the row. The path and notes stay
                // stored, the index is never reused, and onAddImage stops counting it toward the
                // limit of 30.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putBoolean("pictureNotDeleted" + projectNumber + "-" + projectPictureToDisplay, false);
                        editor.commit();
                        table.removeView(row);
                    }
                });

                imageView.setClickable(true);
                // The full-screen page gets the project number and the image index, not the path,
                // so it must look the image up itself under the same keys.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Intent patternWholeScreen = new Intent(PicturePage.this, PatternWholeScreen.class);

                        patternWholeScreen.putExtra("projectNumber", projectNumber);
                        patternWholeScreen.putExtra("projectPictureToDisplay", projectPictureToDisplay);

                        startActivity(patternWholeScreen);
                    }
                });

                // Copies this image's path into the project-level image key, which has no index
                // suffix. It also switches the project to show that image instead of the pattern
                // website. Returning true consumes the long press, so no tap follows it.
                imageView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v) {

                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("patternImage" + projectNumber, picturePathFinal);
                        editor.putBoolean("projectSettingsShowPatternImage" + projectNumber, true); 	//"true" changes the settings so that this image is now shown instead of the pattern website
                        editor.putBoolean("projectSettingsShowPatternWebsite" + projectNumber, false); 	//"false" hides the pattern website in favour of this image
                        editor.commit();
                        Toast.makeText(PicturePage.this, getString(R.string.image_displayed_project_page), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                // Every change to the text is committed synchronously under this row's per-index
                // key, so notes survive even if the page is closed abruptly.
                editTextPictureNotes.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("editTextPictureNotes" + projectNumber + "-" + projectPictureToDisplay, editTextPictureNotes.getText().toString());

                        editor.commit();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
    }

    /**
     * The argument is ignored. Both buttons only dismiss the dialog, so this is purely
     * informational and calling it twice shows two dialogs.
     */
    public void showInstructions(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(PicturePage.this);
        // Add the buttons

        builder.setMessage(R.string.show_picture_page_instructions)
                .setTitle(R.string.instructions);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
                // User OK the dialog
            }
        });
        // Create the AlertDialog

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picture_page_menu, menu);
        return true;
    }

    /**
     * The help item reopens the instructions. Every path returns false, which leaves normal menu
     * processing to continue.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int choiceOfUser = item.getItemId();

        if (choiceOfUser == R.id.help) {
            showInstructions(view);
            return false;
        }

        return false;
    }

    /**
     * The activity-level long-click handler does not consume the event. The thumbnails use their
     * own listener from buildTable instead.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Closes the page with a slide-right exit. As in onSettingsSave, the animation override has to
     * follow finish.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.animator.slide_out_right);
    }

}
