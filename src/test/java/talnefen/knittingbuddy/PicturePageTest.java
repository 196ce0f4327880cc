/*
 * Robolectric tests that run PicturePage and PatternWholeScreen as real activities for project 1
 * and check what each action writes to the shared preferences file "MyPrefsFile". setUp turns off
 * the first-visit flag and writes a 7x5 PNG. Helpers store a picture path under patternImage1-i,
 * open the page and read picture rows after the table's two header rows. Gallery providers answer
 * the content URI of a pick result with a cursor, so the page's path lookup meets a path, a row
 * without a DATA column, or no provider at all. Each test then asserts the stored keys, the row
 * count, the shown bitmap's width and the latest toast.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** PicturePage and PatternWholeScreen: add, note, delete, view and pick a project's pattern pictures. */
@RunWith(RobolectricTestRunner.class)
public class PicturePageTest {

	/** The gallery: answers every query with one row whose DATA column holds {@link #path}. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself, so the test can reach it only
		 * this way; it is shared by every test and test class that registers Gallery, so set it
		 * before each registration.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores projection, selection and order, and builds a fresh one-row cursor on every
		 * call.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {path});
			return c;
		}
		@Override public String getType(Uri u) { return "image/png"; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A gallery whose item has no file path: its row holds no DATA column. */
	public static class NoPathGallery extends Gallery {
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Only DISPLAY_NAME is present, so a lookup of the DATA column on this cursor finds no
			// such column.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DISPLAY_NAME});
			c.addRow(new Object[] {"cuff.png"});
			return c;
		}
	}

	private SharedPreferences prefs;
	private String picture;

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("MyPrefsFile", 0);
		// With the flag false the instruction dialog stays closed;
		// instructionsShowOnFirstVisitAndFromHelp clears it to get the first-visit dialog.
		prefs.edit().putBoolean("userNewToPicturePage", false).commit();
		// The 7-pixel width tells this picture apart from the 3x3 "other.png" when the tests
		// measure the shown bitmap.
		picture = image(app, "cuff.png", 7, 5);
	}

	/** Writes a real small PNG of w x h pixels and returns its path. */
	private static String image(Context app, String name, int w, int h) throws Exception {
		File file = new File(app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect here.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private static PicturePage open() {
		// setup() runs create, start and resume, so the picture table is already built when the
		// page is returned.
		return Robolectric.buildActivity(PicturePage.class,
				new Intent().putExtra("projectNumber", 1)).setup().get();
	}

	/** The picture rows, after the layout's two header rows. */
	private static TableRow row(Activity page, int i) {
		// Each picture row holds the note EditText at child 0, the thumbnail ImageView at child 1
		// and the delete mark at child 2.
		return (TableRow) ((TableLayout) page.findViewById(R.id.picturePage)).getChildAt(2 + i);
	}

	private static int rows(Activity page) {
		return ((TableLayout) page.findViewById(R.id.picturePage)).getChildCount() - 2;
	}

	private static int shownWidth(ImageView view) {
		// Fails with a ClassCastException if the view shows anything but a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private void storePicture(int i, String path) {
		// Sets the total to i + 1, so calls must run in order 0, 1, … for the total to cover every
		// stored index.
		prefs.edit().putString("patternImage1-" + i, path).putInt("totalImagesLoadedForProject1", i + 1).commit();
	}

	@Test
	public void addPicksFromGalleryStoresAndShowsThePicture() {
		PicturePage page = open();
		page.findViewById(R.id.addImage).performClick();
		// The Add click must start a pick for result; the same intent is handed back to
		// receiveResult below.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Gallery.path = picture;
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));

		assertEquals(picture, prefs.getString("patternImage1-0", null));
		assertEquals(1, prefs.getInt("totalImagesLoadedForProject1", 0));
		assertEquals(1, rows(page));
		// Width 7 shows that the thumbnail was decoded from the 7x5 cuff.png.
		assertEquals(7, shownWidth((ImageView) row(page, 0).getChildAt(1)));
		assertEquals(page.getString(R.string.pattern_image_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickWithNoFilePathAddsNothing() {
		PicturePage page = open();
		Robolectric.setupContentProvider(NoPathGallery.class, "nopath");
		// No provider answers the first: its query gives no cursor.
		for (String uri : new String[] {"content://nowhere/images/1", "content://nopath/images/1"}) {
			page.findViewById(R.id.addImage).performClick();
			// Every pass answers the pick that its own click started, so both URIs go through the
			// full add path.
			shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse(uri)));
		}
		assertEquals(0, prefs.getInt("totalImagesLoadedForProject1", 0));
		assertEquals(0, rows(page));
		// Neither failed lookup shows any toast, not even an error.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addStopsAtThirtyLivePictures() {
		// 31 stored, one of them deleted: 30 live pictures
		prefs.edit().putInt("totalImagesLoadedForProject1", 31).putBoolean("pictureNotDeleted1-4", false).commit();
		PicturePage page = open();
		// Rows come from the stored total and the deletion flags alone: 31 indexes with index 4
		// marked deleted give 30 rows, though no paths are stored.
		assertEquals(30, rows(page));
		// Clears the activities started while opening, so the check below sees only what the Add
		// click started.
		shadowOf(page).clearNextStartedActivities();

		page.findViewById(R.id.addImage).performClick();

		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(page.getString(R.string.sorry_limited_to_30_pictures), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noteIsStoredAndShownAgain() {
		storePicture(0, picture);
		((EditText) row(open(), 0).getChildAt(0)).setText("Blue cuff, size 4");

		// Setting the text alone writes the note key, with no save step.
		assertEquals("Blue cuff, size 4", prefs.getString("editTextPictureNotes1-0", null));
		// A second, fresh page reads the note back from preferences.
		assertEquals("Blue cuff, size 4", ((EditText) row(open(), 0).getChildAt(0)).getText().toString());
	}

	@Test
	public void deleteMarkRemovesThePicture() {
		storePicture(0, picture);
		storePicture(1, picture);
		PicturePage page = open();
		row(page, 0).getChildAt(2).performClick();

		assertEquals(1, rows(page));
		// Deleting writes pictureNotDeleted1-0 as false and keeps the path, and the fresh page
		// opened next skips that index.
		assertFalse(prefs.getBoolean("pictureNotDeleted1-0", true));
		assertEquals(1, rows(open()));
	}

	@Test
	public void thumbnailOpensThePictureWholeScreen() throws Exception {
		// Index 0 gets a 3x3 image and index 1 the 7x5 one, so a shown width of 7 proves that the
		// whole-screen view opened index 1.
		storePicture(0, image(RuntimeEnvironment.getApplication(), "other.png", 3, 3));
		storePicture(1, picture);
		PicturePage page = open();
		shadowOf(page).clearNextStartedActivities();
		row(page, 1).getChildAt(1).performClick();

		Intent whole = shadowOf(page).getNextStartedActivity();
		assertEquals(PatternWholeScreen.class.getName(), whole.getComponent().getClassName());
		assertEquals(1, whole.getIntExtra("projectPictureToDisplay", -1));
		// The whole-screen activity is built from the exact intent that the thumbnail click
		// started.
		PatternWholeScreen screen = Robolectric.buildActivity(PatternWholeScreen.class, whole).setup().get();
		assertEquals(7, shownWidth((ImageView) screen.findViewById(R.id.patternImage)));
	}

	private void assertPatternIs(String path, Activity from) {
		// Both ways of choosing a pattern must copy the path to patternImage1, turn the image flag
		// on, turn the website flag off and show the same toast.
		assertEquals(path, prefs.getString("patternImage1", null));
		assertTrue(prefs.getBoolean("projectSettingsShowPatternImage1", false));
		assertFalse(prefs.getBoolean("projectSettingsShowPatternWebsite1", true));
		assertEquals(from.getString(R.string.image_displayed_project_page), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressMakesThePictureTheProjectPattern() throws Exception {
		storePicture(0, picture);
		// The website flag is set true first so that the assertion proves the long press turns it
		// off.
		prefs.edit().putBoolean("projectSettingsShowPatternWebsite1", true).commit();
		PicturePage page = open();
		// performLongClick returns true only when the listener consumes the press.
		assertTrue(row(page, 0).getChildAt(1).performLongClick());
		assertPatternIs(picture, page);

		// the same from the whole-screen view of another picture
		String other = image(RuntimeEnvironment.getApplication(), "other.png", 3, 3);
		storePicture(1, other);
		// Set true again, since the long press above turned it off.
		prefs.edit().putBoolean("projectSettingsShowPatternWebsite1", true).commit();
		PatternWholeScreen screen = Robolectric.buildActivity(PatternWholeScreen.class, new Intent()
				.putExtra("projectNumber", 1).putExtra("projectPictureToDisplay", 1)).setup().get();
		assertTrue(screen.findViewById(R.id.patternImage).performLongClick());
		assertPatternIs(other, screen);
	}

	@Test
	public void instructionsShowOnFirstVisitAndFromHelp() {
		// Clearing everything removes userNewToPicturePage, so this open counts as the first
		// visit.
		prefs.edit().clear().commit();
		PicturePage page = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(page.getString(R.string.show_picture_page_instructions), shadowOf(dialog).getMessage().toString());

		open();
		// The count stays 1, so the first open has recorded that the page was seen.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		shadowOf(page).clickMenuItem(R.id.help);
		// The help menu item shows the instructions again, whatever the first-visit flag holds.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
