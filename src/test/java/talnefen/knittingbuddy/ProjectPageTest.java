/*
 * Tests ProjectPage for project N = 3 and holds static helpers that ProjectPageTabletTest reuses.
 * Each test seeds the shared preferences under the keys that ProjectSettings writes (key name +
 * N), opens the page as the project list does, then clicks buttons or picks menu items. The
 * assertions read the shown text ("Row r", "Repeat count-number", "Progress: p%"), dialogs,
 * started intents and drawables. Counters are written back only on pause, so tests that check
 * stored counters keep the controller and pause it.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProjectPageTest {

	/**
	 * Keys append N to the key name, so counter 2's "currentRepeatNumber2" becomes
	 * "currentRepeatNumber23".
	 */
	static final int N = 3;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	// Opens the project as My projects does: ProjectPage with the extra projectNumber.
	static ActivityController<ProjectPage> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectPage.class).putExtra("projectNumber", N);
		// Returns the controller rather than the activity, so tests can later call pause() to
		// trigger the page's saving.
		return Robolectric.buildActivity(ProjectPage.class, intent).setup();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	// The project's repeat counter as ProjectSettings stores it.
	static SharedPreferences.Editor repeatCounter(String rows, String start, int number, int count, boolean linked) {
		// rows is the repeat end row and start the start row, both stored as strings; number and
		// count are ints. The editor comes back uncommitted, so callers chain more keys and commit
		// themselves.
		return prefs().edit().putBoolean("projectSettingsShowRepeatRows" + N, true)
				.putString("projectSettingsRepeatRowsNumber" + N, rows).putString("projectSettingsRepeatRowsStartNumber" + N, start)
				.putInt("currentRepeatNumber" + N, number).putInt("currentRepeatCount" + N, count)
				.putBoolean("projectSettinglinkRepeatAndRowCountersCheckboxIsChecked" + N, linked);
	}

	// Picks an item of the page's own options menu, as the action bar would.
	static void menu(Activity activity, int id) {
		// The PopupMenu only supplies an empty Menu; the page's own onCreateOptionsMenu fills it
		// before the item is dispatched.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.projectName)).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	static Dialog saveDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Works on whichever dialog opened last, so call it right after the menu item that opened
		// that dialog.
		dialog.findViewById(R.id.loggingSave).performClick();
		return dialog;
	}

	static int drawableId(ImageButton button) {
		// Returns the resource id the button's drawable was loaded from, so theme tests can
		// compare it with R.drawable ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void openShowsTheProjectTimerPatternAreaAndAsksForAnInterstitialWhenDue() {
		// The last ad is set 31 minutes back, a gap the page treats as due, so opening it records
		// an interstitial request time.
		long now = System.currentTimeMillis();
		repeatCounter("4", "1", 2, 4, false).putString("projectName" + N, "Scarf").putInt("currentRowNumber" + N, 7)
				.putBoolean("projectSettingsShowProjectRowsNumber" + N, true).putString("projectSettingsProjectRowsNumber" + N, "20")
				.putBoolean("globalSettingShowProjectTimer", false).putLong("timeOfLastInterstitialAd", now - 31 * 60000L).commit();
		ProjectPage page = open().get();
		assertEquals("Scarf", text(page, R.id.projectName));
		assertEquals("Row 7", text(page, R.id.rowNumber));
		// Count 4 and number 2 read "Repeat 4-2": the count comes first.
		assertEquals("Repeat 4-2", text(page, R.id.repeatNumber));
		// 7 of 20 rows gives 35.0%.
		assertEquals("Progress: 35.0%", text(page, R.id.progress));
		assertEquals(View.GONE, page.findViewById(R.id.linear_layout_chronometer).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.linear_layout_pattern_area_main).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.linear_layout_pattern_line).getVisibility());
		assertTrue(prefs().contains("timeOfLastFacebookInterstitialRequest"));

		// A paid user is never asked for one; a recent ad (the first visit's default, 15 minutes back) waits too.
		prefs().edit().remove("timeOfLastFacebookInterstitialRequest").putBoolean("userHasPaidForKnittingBuddyPro", true)
				.putBoolean("globalSettingShowProjectTimer", true).putBoolean("projectSettingsShowPatternWebsite" + N, true).commit();
		ProjectPage paid = open().get();
		assertEquals(View.VISIBLE, paid.findViewById(R.id.linear_layout_chronometer).getVisibility());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.linear_layout_pattern_area_main).getVisibility());
		// With the last-ad time removed, the page writes a default of 15 minutes back (checked to
		// within a second), which is too recent to record a request.
		prefs().edit().putBoolean("userHasPaidForKnittingBuddyPro", false).remove("timeOfLastInterstitialAd").commit();
		open();
		assertFalse(prefs().contains("timeOfLastFacebookInterstitialRequest"));
		assertEquals(now - 15 * 60000L, prefs().getLong("timeOfLastInterstitialAd", 0), 1000);
	}

	@Test
	public void rowCounterStepsTheLinkedRepeatCounterFollowsProgressPlaysTheToneAndIsStoredOnPause() {
		// The tone's URI is built from the package name and the raw resource id.
		String tone = "android.resource://talnefen.knittingbuddy/" + R.raw.increment_row;
		// Robolectric's MediaPlayer accepts only data sources registered here (100 ms long, no
		// preparation delay), so the page can reach STARTED.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(100, 0));
		// Repeat rows 1–3 linked to a 2-row project, with the button sound on.
		repeatCounter("3", "1", 1, 1, true).putBoolean("projectSettingsShowProjectRowsNumber" + N, true)
				.putString("projectSettingsProjectRowsNumber" + N, "2").putBoolean("globalSettingPlaySoundOnButtonPush", true).commit();
		ActivityController<ProjectPage> controller = open();
		ProjectPage page = controller.get();
		click(page, R.id.plusButtonRow, 1);
		assertEquals("Row 1", text(page, R.id.rowNumber));
		assertEquals("Repeat 1-2", text(page, R.id.repeatNumber));
		// Row 1 of 2 gives 50.0%; at row 2 the text turns to "Completed".
		assertEquals("Progress: 50.0%", text(page, R.id.progress));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.mpSound).getState());
		assertEquals(DataSource.toDataSource(tone), shadowOf(page.mpSound).getDataSource());
		click(page, R.id.plusButtonRow, 1);
		assertEquals("Progress: Completed", text(page, R.id.progress));

		// From row 2 (repeat 1-3) two steps give row 0 and 1-1; on the third the row stays at 0
		// while the linked repeat wraps to number 3 with its count held at 1.
		click(page, R.id.minusButtonRow, 3);
		assertEquals("Row 0", text(page, R.id.rowNumber));
		assertEquals("Repeat 1-3", text(page, R.id.repeatNumber));
		click(page, R.id.plusButtonRow, 1);
		// One more plus wraps 3 to 1 and raises the count to 2, which pause then stores with row
		// 1.
		controller.pause();
		assertEquals(1, prefs().getInt("currentRowNumber" + N, -1));
		assertEquals(1, prefs().getInt("currentRepeatNumber" + N, -1));
		assertEquals(2, prefs().getInt("currentRepeatCount" + N, -1));
	}

	@Test
	public void repeatCounterWrapsBetweenStartAndEndRowsAndNeverCountsBelowOne() {
		// Repeat rows 2–3, standing at number 3 with count 1, row 5 and not linked.
		repeatCounter("3", "2", 3, 1, false).putInt("currentRowNumber" + N, 5).commit();
		ProjectPage page = open().get();
		click(page, R.id.plusButtonRepeat, 1);
		assertEquals("Repeat 2-2", text(page, R.id.repeatNumber));
		assertEquals("Row 5", text(page, R.id.rowNumber));
		click(page, R.id.minusButtonRepeat, 1);
		// From 2-2 one minus is at the start row 2, so it wraps to 3 and lowers the count: 1-3.
		assertEquals("Repeat 1-3", text(page, R.id.repeatNumber));
		click(page, R.id.minusButtonRepeat, 2);
		// 1-3 goes to 1-2, then wraps to number 3 again, with the count held at 1 instead of 0.
		assertEquals("Repeat 1-3", text(page, R.id.repeatNumber));

		// Linked, the repeat buttons step the row counter too.
		click(page, R.id.link_repeat_and_row_counters, 1);
		click(page, R.id.plusButtonRepeat, 1);
		assertEquals("Repeat 2-2", text(page, R.id.repeatNumber));
		// 1-3 wraps to 2-2 and the row counter moves 5 to 6.
		assertEquals("Row 6", text(page, R.id.rowNumber));
	}

	@Test
	public void timerToggleStartsAndStopsTheChronometerAndSetTimerStoresTheTimeAndStopsIt() {
		ProjectPage page = open().get();
		ToggleButton toggle = page.findViewById(R.id.chronometerToggleButton);
		assertEquals("Off", toggle.getText().toString());
		toggle.performClick();
		assertTrue(prefs().getBoolean("myChronometerOn" + N, false));
		assertEquals("On", toggle.getText().toString());
		// Idling the main looper advances Robolectric's clock by 5 s while the timer runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		toggle.performClick();
		assertFalse(prefs().getBoolean("myChronometerOn" + N, true));
		// The stored elapsed time matches the 5 s idled, within 100 ms.
		assertEquals(5000, prefs().getLong("myChronometerTimeElapsed" + N, 0), 100);

		toggle.performClick();
		menu(page, R.id.set_timer_menu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinnerHours)).setSelection(1);
		((Spinner) dialog.findViewById(R.id.spinnerMinutes)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.spinnerSeconds)).setSelection(59);
		saveDialog();
		assertEquals(3600000 + 120000 + 59000, prefs().getLong("myChronometerTimeElapsed" + N, 0));
		assertFalse(prefs().getBoolean("myChronometerOn" + N, true));
		assertFalse(toggle.isChecked());
		assertFalse(dialog.isShowing());

		// A timer left running shows on when the page opens again.
		toggle.performClick();
		assertTrue(((ToggleButton) open().get().findViewById(R.id.chronometerToggleButton)).isChecked());
	}

	@Test
	public void setRowCounterSetsANumberIgnoresAnEmptyFieldAndRejectsAnOverLongNumber() {
		prefs().edit().putBoolean("projectSettingsShowProjectRowsNumber" + N, true).putString("projectSettingsProjectRowsNumber" + N, "84").commit();
		ActivityController<ProjectPage> controller = open();
		ProjectPage page = controller.get();
		// "42" sets the row; an empty entry keeps 42; a nine-digit entry is refused with the error
		// toast, still keeping 42 (42 of 84 is 50.0%).
		String[] entries = {"42", "", "123456789"};
		for (String entry : entries) {
			menu(page, R.id.set_row_counter_menu);
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextRowNumber)).setText(entry);
			assertFalse(saveDialog().isShowing());
			assertEquals("Row 42", text(page, R.id.rowNumber));
			assertEquals("Progress: 50.0%", text(page, R.id.progress));
		}
		assertEquals(page.getString(R.string.numberOfRowsTooHighError), ShadowToast.getTextOfLatestToast());
		controller.pause();
		assertEquals(42, prefs().getInt("currentRowNumber" + N, 0));
	}

	@Test
	public void patternShowsTheImageOrWebsiteOpensFullScreenAndMovesAndColoursTheLine() {
		prefs().edit().putBoolean("projectSettingsShowPatternImage" + N, true).putString("patternImage" + N, "/sdcard/pattern.png")
				.putBoolean("projectSettingsShowPatternLine" + N, true).commit();
		ProjectPage page = open().get();
		WebView web = page.findViewById(R.id.patternImage);
		assertEquals("file:////sdcard/pattern.png", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView keeps its long-click listener to itself.
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		Intent full = shadowOf(page).getNextStartedActivity();
		assertEquals(PatternWholeScreen.class.getName(), full.getComponent().getClassName());
		// -1 asks the whole-screen view for the project pattern rather than a picture index.
		assertEquals(-1, full.getIntExtra("projectPictureToDisplay", 0));
		assertEquals(N, full.getIntExtra("projectNumber", 0));

		View line = page.findViewById(R.id.pattern_line);
		click(page, R.id.pattern_line_down, 1);
		// The line starts at a top margin of 50 and moves 5 per click: 50 + 5 = 55, then 55 − 10 =
		// 45.
		assertEquals(55, prefs().getInt("patternLineViewMarginTop" + N, 0));
		click(page, R.id.pattern_line_up, 2);
		assertEquals(45, prefs().getInt("patternLineViewMarginTop" + N, 0));
		assertEquals(45, ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).topMargin);
		assertEquals(Color.RED, ((ColorDrawable) line.getBackground()).getColor());
		line.performClick();
		assertEquals(Color.BLUE, ((ColorDrawable) line.getBackground()).getColor());
		// A click steps the colour from red (index 0) to blue and stores index 1.
		assertEquals(1, prefs().getInt("patternLineColor" + N, 0));

		prefs().edit().putBoolean("projectSettingsShowPatternImage" + N, false).putBoolean("projectSettingsShowPatternWebsite" + N, true)
				.putString("patternWebsite" + N, "https://example.com/pattern").commit();
		ProjectPage website = open().get();
		assertEquals("https://example.com/pattern", shadowOf((WebView) website.findViewById(R.id.patternImage)).getLastLoadedUrl());
		// The new page, showing the website instead, reads the stored colour index and draws the
		// line blue.
		assertEquals(Color.BLUE, ((ColorDrawable) website.findViewById(R.id.pattern_line).getBackground()).getColor());
	}

	@Test
	public void menuItemsOpenTheirScreensWithTheProjectOrTheirDialogs() {
		ProjectPage page = open().get();
		Class<?>[] screens = {ProjectSettings.class, Notes.class, PicturePage.class, ProjectTheme.class};
		int[] items = {R.id.project_settings, R.id.notes, R.id.pictures, R.id.project_theme};
		for (int i = 0; i < items.length; i++) {
			menu(page, items[i]);
			Intent started = shadowOf(page).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(N, started.getIntExtra("projectNumber", 0));
		}
		menu(page, R.id.set_row_counter_menu);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editTextRowNumber));
		menu(page, R.id.set_timer_menu);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinnerSeconds));
		// The four screen intents were taken in the loop; the two dialog items start no activity.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void storedThemeSetsItsButtonImagesAndTitleColours() {
		repeatCounter("2", "1", 1, 1, false).putString("projectSettingsSelectedTheme" + N, "green").commit();
		ProjectPage page = open().get();
		assertEquals(R.drawable.large_button_plus_green, drawableId(page.findViewById(R.id.plusButtonRow)));
		assertEquals(R.drawable.small_button_minus_green, drawableId(page.findViewById(R.id.minusButtonRow)));
		assertEquals(R.drawable.small_button_plus_green, drawableId(page.findViewById(R.id.plusButtonRepeat)));
		assertEquals(R.drawable.small_button_minus_green, drawableId(page.findViewById(R.id.minusButtonRepeat)));
		// The green theme also colours the title bar, here #CFDEB0.
		assertEquals(Color.parseColor("#CFDEB0"), ((ColorDrawable) page.findViewById(R.id.linear_layout_title).getBackground()).getColor());

		prefs().edit().putString("projectSettingsSelectedTheme" + N, "blue_2").commit();
		ProjectPage blue = open().get();
		// blue_2 uses the "_2" drawables, whose names carry no colour.
		assertEquals(R.drawable.large_button_plus_2, drawableId(blue.findViewById(R.id.plusButtonRow)));
		assertEquals(R.drawable.small_button_plus_2, drawableId(blue.findViewById(R.id.plusButtonRepeat)));
	}
}
