/*
 * Robolectric tests for the My projects list, driven only through the "MyPrefsFile" keys that
 * MainActivity reads. Each test seeds projects with the helpers, builds the activity, then clicks
 * rows, buttons, dialogs or the filter menu. It checks both the rows in the container and the keys
 * written back. Row ids equal project numbers, and the tests rely on that to tell rows apart.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My projects (MainActivity): list, add, open, delete and filter. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Same file and private mode as the app, so values written here are the ones the activity
	 * reads.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	// Stores project n as My projects and Notes keep it: name, shown flag, status, craft and category positions
	private void project(int n, String name, boolean displayed, int status, int craft, int category) {
		// numberOfProjects only rises, to the highest n stored. Seeding 1 to 4 leaves 4, and a
		// hidden project still counts toward the next number.
		prefs().edit().putInt("numberOfProjects", Math.max(n, prefs().getInt("numberOfProjects", 0)))
				.putString("projectName" + n, name).putBoolean("projectDisplayed" + n, displayed)
				.putInt("projectStatusItemAtPosition" + n, status).putInt("projectCraftItemAtPosition" + n, craft)
				.putInt("projectCategoryItemAtPosition" + n, category).commit();
	}

	/**
	 * Turns on the row count for project n. The total is stored as a string and the current row as
	 * an int; the progress shown comes from these two.
	 */
	private void rows(int n, String total, int current) {
		prefs().edit().putBoolean("projectSettingsShowProjectRowsNumber" + n, true)
				.putString("projectSettingsProjectRowsNumber" + n, total).putInt("currentRowNumber" + n, current).commit();
	}

	private ViewGroup list(MainActivity a) {
		return (ViewGroup) a.findViewById(R.id.container);
	}

	/**
	 * Joins each row's text1 with ";" in child order, for example "Socks;Hat;Scarf;".
	 */
	private String names(MainActivity a) {
		String s = "";
		for (int i = 0; i < list(a).getChildCount(); i++)
			s += ((TextView) list(a).getChildAt(i).findViewById(android.R.id.text1)).getText() + ";";
		return s;
	}

	/**
	 * Reads, through the shadow, which drawable resource the progress background was inflated
	 * from.
	 */
	private int progressRes(View row) {
		return shadowOf(row.findViewById(R.id.progressBar1).getBackground()).getCreatedFromResId();
	}

	/**
	 * Runs the tasks queued on the main looper, so work posted by clicks finishes before the
	 * asserts.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsNewestFirstWithProgressAndSkipsDeleted() {
		project(1, "Scarf", true, 0, 0, 0);
		rows(1, "40", 10);
		// Stored as not displayed, so the list must skip it while the numbering still counts it.
		project(2, "Gone", false, 0, 0, 0);
		project(3, "Hat", true, 0, 0, 0);
		project(4, "Socks", true, 0, 0, 0);
		rows(4, "40", 39);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Highest project number first.
		assertEquals("Socks;Hat;Scarf;", names(a));
		// 39 of 40 is 97.5: the label expects 98% but the drawable expects progress_97. 10 of 40
		// gives 25 in both. Hat has no row settings, so its label is blank and its drawable is
		// progress_0.
		String[] text = {"98%", "", "25%"};
		int[] res = {R.drawable.progress_97, R.drawable.progress_0, R.drawable.progress_25};
		int[] ids = {4, 3, 1};
		for (int i = 0; i < 3; i++) {
			View row = list(a).getChildAt(i);
			assertEquals(ids[i], row.getId());
			assertEquals(text[i], ((TextView) row.findViewById(R.id.progressBar1)).getText().toString());
			assertEquals(res[i], progressRes(row));
		}
	}

	@Test
	public void addStoresNextNumberResetsFilterAndOpensNotes() {
		project(1, "Scarf", true, 0, 0, 0);
		project(2, "Hat", true, 0, 0, 0);
		// A search text that matches no name, plus a non-zero craft position, so the list starts
		// empty.
		prefs().edit().putString("filterPrefSearchText", "nothing").putInt("filterPrefItemAtPositionCraft", 3).commit();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// Confirms the filter hides both projects before the add.
		assertEquals(0, list(a).getChildCount());
		a.findViewById(R.id.btnAdd).performClick();
		// The next number is numberOfProjects + 1 = 3.
		assertEquals(3, prefs().getInt("numberOfProjects", 0));
		assertEquals(true, prefs().getBoolean("projectDisplayed3", false));
		// Adding clears the search text and puts the craft filter back at position 0.
		assertEquals("", prefs().getString("filterPrefSearchText", null));
		assertEquals(0, prefs().getInt("filterPrefItemAtPositionCraft", -1));
		Intent notes = shadowOf(a).getNextStartedActivity();
		assertEquals(Notes.class.getName(), notes.getComponent().getClassName());
		assertEquals(3, notes.getIntExtra("projectNumber", 0));
		// Back from Notes: the reset filter lists every project, the new one on top
		c.pause().stop().restart().start().resume();
		assertEquals(3, list(a).getChildCount());
		// Project 3 is the newest, so it sits at the top.
		assertEquals(3, list(a).getChildAt(0).getId());
	}

	@Test
	public void rowOpensProjectPageAndNotesButtonOpensNotes() {
		project(1, "Scarf", true, 0, 0, 0);
		project(2, "Hat", true, 0, 0, 0);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child 1 is Scarf, project 1, because the list is newest first.
		View row = list(a).getChildAt(1);
		row.performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(ProjectPage.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("projectNumber", 0));
		// The row's own Notes button starts Notes, apart from the row click.
		row.findViewById(R.id.notes_button).performClick();
		Intent notes = shadowOf(a).getNextStartedActivity();
		assertEquals(Notes.class.getName(), notes.getComponent().getClassName());
		assertEquals(1, notes.getIntExtra("projectNumber", 0));
	}

	/**
	 * Clicks the row's delete button, answers the latest alert with the given button, then idles.
	 */
	private void answerDelete(View row, int button) {
		row.findViewById(R.id.delete_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void deleteYesRemovesAndStoresNoKeeps() {
		project(1, "Scarf", true, 0, 0, 0);
		project(2, "Hat", true, 0, 0, 0);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// The empty message shows only when no project rows remain.
		View empty = a.findViewById(android.R.id.empty);
		// The negative answer keeps Hat and its displayed flag.
		answerDelete(list(a).getChildAt(0), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Hat;Scarf;", names(a));
		assertEquals(true, prefs().getBoolean("projectDisplayed2", false));
		answerDelete(list(a).getChildAt(0), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Scarf;", names(a));
		// Deleting writes false to the displayed flag. The default of true in the assert proves a
		// value was written.
		assertFalse(prefs().getBoolean("projectDisplayed2", true));
		assertEquals(View.GONE, empty.getVisibility());
		answerDelete(list(a).getChildAt(0), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list(a).getChildCount());
		assertFalse(prefs().getBoolean("projectDisplayed1", true));
		assertEquals(View.VISIBLE, empty.getVisibility());
		// a project added again hides the message
		a.findViewById(R.id.btnAdd).performClick();
		// Pause and resume are enough here to rebuild the list after the add.
		c.pause().resume();
		assertEquals(1, list(a).getChildCount());
		assertEquals(View.GONE, empty.getVisibility());
	}

	/**
	 * Idles first so a pending menu update lands before the title is read.
	 */
	private String filterTitle(MainActivity a) {
		idle();
		return shadowOf(a).getOptionsMenu().findItem(R.id.main_project_filter).getTitle().toString();
	}

	@Test
	public void filterSavesSettingsKeepsMatchesAndNewScreenAppliesIt() {
		// The numeric arguments are the status, craft and category positions. Only Blue Socks
		// passes every test: Red has status 0, Wool has craft 1, Baby has category 4, and Hat
		// lacks "sock".
		project(1, "Blue Socks", true, 1, 2, 3);
		project(2, "Red socks", true, 0, 2, 3);
		project(3, "Wool socks", true, 1, 1, 3);
		project(4, "Baby socks", true, 1, 2, 4);
		project(5, "Hat", true, 1, 2, 3);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(5, list(a).getChildCount());
		assertEquals("Filter", filterTitle(a));
		shadowOf(a).clickMenuItem(R.id.main_project_filter);
		Dialog d = ShadowDialog.getLatestDialog();
		// Status position 2 is stored status 1 (All is at 0); craft 2 and category 3 compare as stored
		((Spinner) d.findViewById(R.id.spinnerStatus)).setSelection(2);
		((Spinner) d.findViewById(R.id.spinnerCraft)).setSelection(2);
		((Spinner) d.findViewById(R.id.spinnerCategory)).setSelection(3);
		((EditText) d.findViewById(R.id.searchEditText)).setText("SOCK");
		// Saving the dialog writes the four filter keys and refreshes the list.
		d.findViewById(R.id.loggingSave).performClick();
		// The filter stores the spinner positions as chosen, not the converted status.
		assertEquals(2, prefs().getInt("filterPrefItemAtPositionStatus", 0));
		assertEquals(2, prefs().getInt("filterPrefItemAtPositionCraft", 0));
		assertEquals(3, prefs().getInt("filterPrefItemAtPositionCategory", 0));
		assertEquals("SOCK", prefs().getString("filterPrefSearchText", ""));
		// "SOCK" matches "Socks", so the search ignores case.
		assertEquals("Blue Socks;", names(a));
		// The menu title gains asterisks while a filter is active.
		assertEquals("**Filter**", filterTitle(a));
		// A fresh activity reads the saved filter from preferences and applies it at once.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Blue Socks;", names(again));
		assertEquals("**Filter**", filterTitle(again));
	}
}
