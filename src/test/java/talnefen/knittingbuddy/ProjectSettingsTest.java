/*
 * Tests ProjectSettings opened for project 3, whose keys all end in 3 (counter 2 uses suffix "23",
 * counter 5 uses "53"). Plus and minus buttons change shown values at once and some reset the
 * current repeat position in preferences right away, while back saves every setting and closes the
 * page. The Select image button starts a gallery pick, and its result is resolved through the
 * content providers from PicturePageTest or the empty one here. Paid state and the smallest-width
 * qualifier decide which options are offered.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** ProjectSettings, as ProjectPage's menu opens it for project 3. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSettingsTest {

	/** A gallery item with no file behind it: the query finds no row. */
	public static class EmptyGallery extends PicturePageTest.Gallery {
		/**
		 * The cursor has the DATA column but no row, so no path can be read from it.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		}
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	private static ProjectSettings open() {
		return Robolectric.buildActivity(ProjectSettings.class, new Intent().putExtra("projectNumber", 3)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks in the order given, which matters where one field pushes another.
	 */
	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	private static void back(Activity a) {
		a.onBackPressed();
		// Idles the main looper for 500 ms so that posted work runs before the finishing check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(a.isFinishing());
	}

	@Test
	public void totalRowsStepByOneAndFiveAndStayAtLeastOne() {
		// 3 + 1 + 5 = 9 and back to 3; then −5 stops at 1 rather than −2, and −1 keeps it at 1.
		prefs().edit().putString("projectSettingsProjectRowsNumber3", "3").commit();
		ProjectSettings a = open();
		click(a, R.id.plus_one_project_rows, R.id.plus_five_project_rows);
		assertEquals("9", text(a, R.id.number_project_rows));
		click(a, R.id.minus_one_project_rows, R.id.minus_five_project_rows);
		assertEquals("3", text(a, R.id.number_project_rows));
		click(a, R.id.minus_five_project_rows, R.id.minus_one_project_rows);
		assertEquals("1", text(a, R.id.number_project_rows));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void repeatRowsKeepStartBelowEndAndRestartTheCounter() {
		// End row 6, start row 5, counter standing at number 5 with count 4; counter 2 also has
		// count 4.
		prefs().edit().putString("projectSettingsRepeatRowsNumber3", "6").putString("projectSettingsRepeatRowsStartNumber3", "5")
				.putInt("currentRepeatNumber3", 5).putInt("currentRepeatCount3", 4).putInt("currentRepeatCount23", 4).commit();
		ProjectSettings a = open();
		// A tablet offers several counters.
		assertEquals(View.VISIBLE, a.findViewById(R.id.repeatMulti).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.table_repeat_counters_2_to_5).getVisibility());

		// The end row stops at 2 and pushes the start row down to 1.
		click(a, R.id.minus_five_repeat_end_row, R.id.minus_one_repeat_end_row);
		assertEquals("2", text(a, R.id.number_repeat_rows_number));
		assertEquals("1", text(a, R.id.number_repeat_rows_start_number));
		assertEquals(1, prefs().getInt("currentRepeatNumber3", 0));
		assertEquals(1, prefs().getInt("currentRepeatCount3", 0));

		// The start row pushes the end row up, and stops at 1.
		click(a, R.id.plus_five_repeat_start_row, R.id.plus_one_repeat_start_row);
		assertEquals("7", text(a, R.id.number_repeat_rows_start_number));
		assertEquals("8", text(a, R.id.number_repeat_rows_number));
		assertEquals(7, prefs().getInt("currentRepeatNumber3", 0));
		// 7 − 5 = 2, then the second −5 stops at 1; the end row stays 8.
		click(a, R.id.minus_five_repeat_start_row, R.id.minus_five_repeat_start_row);
		assertEquals("1", text(a, R.id.number_repeat_rows_start_number));
		assertEquals("8", text(a, R.id.number_repeat_rows_number));

		// Counter 2 has its own rows and keys.
		click(a, R.id.plus_five_repeat_end_row_2, R.id.plus_one_repeat_start_row_2);
		assertEquals("7", text(a, R.id.number_repeat_rows_number_2));
		assertEquals("2", text(a, R.id.number_repeat_rows_start_number_2));
		assertEquals(2, prefs().getInt("currentRepeatNumber23", 0));
		assertEquals(1, prefs().getInt("currentRepeatCount23", 0));
		assertEquals("1", text(a, R.id.number_repeat_rows_start_number));
	}

	@Test
	public void aPickedPatternImageIsStored() {
		PicturePageTest.Gallery.path = "/sdcard/DCIM/socks.jpg";
		Robolectric.setupContentProvider(PicturePageTest.Gallery.class, "talnefen.gallery");
		ProjectSettings a = open();
		pickImage(a, "content://talnefen.gallery/images/7");
		assertEquals("/sdcard/DCIM/socks.jpg", prefs().getString("patternImage3", null));
		assertEquals(a.getString(R.string.pattern_image_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickWithNoFileBehindItStoresNothing() {
		Robolectric.setupContentProvider(EmptyGallery.class, "talnefen.empty");
		ProjectSettings a = open();
		// No provider answers the first: its query gives no cursor.
		pickImage(a, "content://talnefen.nowhere/images/7");
		pickImage(a, "content://talnefen.empty/images/7");
		assertNull(prefs().getString("patternImage3", null));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** Taps Select image and answers the gallery pick that it starts with uri. */
	private static void pickImage(ProjectSettings a, String uri) {
		ArrayList<View> found = new ArrayList<>();
		// Finds the button by its shown text and clicks the first match.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.select_image_button), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();

		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
	}

	@Test
	public void backSavesEverySettingAndCloses() {
		prefs().edit().putBoolean("userHasPaidForKnittingBuddyPro", true).putString("projectName3", "Socks").commit();
		ProjectSettings a = open();
		// The title is the project name followed by the settings label.
		assertEquals("Socks " + a.getString(R.string.menu_settings), text(a, R.id.project_name));
		// A phone offers one repeat counter at most.
		assertEquals(View.GONE, a.findViewById(R.id.repeatMulti).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.table_repeat_counters_2_to_5).getVisibility());

		// The image and the website exclude each other.
		click(a, R.id.show_pattern_image, R.id.show_pattern_website);
		assertFalse(((CheckBox) a.findViewById(R.id.show_pattern_image)).isChecked());
		((EditText) a.findViewById(R.id.show_pattern_website_edit_text)).setText("http://example.com/socks");
		// Project rows 50 + 1 = 51 and repeat end row 2 + 1 = 3, as the saved keys show.
		click(a, R.id.show_pattern_line, R.id.set_project_rows, R.id.repeatOne, R.id.plus_one_project_rows, R.id.plus_one_repeat_end_row);
		back(a);

		SharedPreferences p = prefs();
		assertEquals("51", p.getString("projectSettingsProjectRowsNumber3", null));
		assertTrue(p.getBoolean("projectSettingsShowProjectRowsNumber3", false));
		assertTrue(p.getBoolean("projectSettingsShowRepeatRows3", false));
		assertFalse(p.getBoolean("projectSettingsMultiRepeatEnabled3", true));
		assertEquals("3", p.getString("projectSettingsRepeatRowsNumber3", null));
		assertEquals("1", p.getString("projectSettingsRepeatRowsStartNumber3", null));
		// Counter 5's keys are saved with end 2 and start 1 even though only one counter is on.
		assertEquals("2", p.getString("projectSettingsRepeatRowsNumber53", null));
		assertEquals("1", p.getString("projectSettingsRepeatRowsStartNumber53", null));
		assertFalse(p.getBoolean("projectSettingsShowPatternImage3", true));
		assertTrue(p.getBoolean("projectSettingsShowPatternWebsite3", false));
		assertTrue(p.getBoolean("projectSettingsShowPatternLine3", false));
		assertEquals("http://example.com/socks", p.getString("patternWebsite3", null));
	}

	@Test
	public void anUnpaidUserGetsNoWebsiteOrLine() {
		prefs().edit().putBoolean("projectSettingsShowPatternWebsite3", true).putBoolean("projectSettingsShowPatternLine3", true).commit();
		ProjectSettings a = open();
		for (int id : new int[] { R.id.show_pattern_website, R.id.show_pattern_line }) {
			CheckBox box = a.findViewById(id);
			assertFalse(box.isChecked());
			assertFalse(box.isEnabled());
			// An unpaid user sees both boxes unchecked and disabled, their labels ending in the
			// pro-feature mark, whatever was stored.
			assertTrue(box.getText().toString().endsWith(" " + a.getString(R.string.pro_feature)));
		}
		assertFalse(a.findViewById(R.id.show_pattern_website_edit_text).isEnabled());

		// Project rows 50 + 5 = 55, and repeatNone turns the repeat counter off.
		click(a, R.id.show_pattern_image, R.id.repeatNone, R.id.plus_five_project_rows);
		back(a);
		SharedPreferences p = prefs();
		// Back writes the website and line flags as false, overwriting the true values stored
		// before opening.
		assertFalse(p.getBoolean("projectSettingsShowPatternWebsite3", true));
		assertFalse(p.getBoolean("projectSettingsShowPatternLine3", true));
		assertTrue(p.getBoolean("projectSettingsShowPatternImage3", false));
		assertFalse(p.getBoolean("projectSettingsShowRepeatRows3", true));
		assertEquals("55", p.getString("projectSettingsProjectRowsNumber3", null));
	}
}
