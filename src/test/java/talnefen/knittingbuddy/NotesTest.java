/*
 * Robolectric tests for Notes opened on project 3, where every stored key ends in the project
 * number. They check that the name saves as it is typed and that the notes fields save when the
 * screen is left and show on the next open. They also cover the legacy extra-notes key and the
 * date picking, including across a recreate. Spinners must store both their label and their
 * position.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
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

/** Notes, as My projects and ProjectPage open it for project 3. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** The 16 notes fields, each with the key that it is stored under. */
	private static final int[] FIELDS = { R.id.edit_text_keywords, R.id.edit_text_yarn, R.id.edit_text_yarn_weight,
			R.id.edit_text_yarn_color, R.id.edit_text_yarn_color_number, R.id.edit_text_dye_lot, R.id.edit_text_yardage,
			R.id.edit_text_needles, R.id.edit_text_gauge, R.id.edit_text_my_gauge, R.id.edit_text_care_info,
			R.id.edit_text_website_link, R.id.edit_text_pattern_adaptations, R.id.edit_text_other_notes,
			R.id.edit_text_other_notes_2, R.id.edit_text_other_notes_3 };
	/**
	 * KEYS[i] pairs with FIELDS[i], so the two arrays must keep the same order. The stored key is
	 * the key plus 3, for example "notesYarn3".
	 */
	private static final String[] KEYS = { "notesKeywords", "notesYarn", "notesYarnWeight", "notesYarnColor",
			"notesYarnColorNumber", "notesDyeLot", "notesYardage", "notesNeedles", "notesGauge", "notesMyGauge",
			"notesCareInfo", "notesWebsiteLink", "notesPatternAdaptations", "notesOtherNotes", "notesOtherNotesTwo",
			"notesOtherNotesThree" };

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	/**
	 * Every key under test ends in 3 because of this extra.
	 */
	private static ActivityController<Notes> open() {
		return Robolectric.buildActivity(Notes.class, new Intent().putExtra("projectNumber", 3)).setup();
	}

	private static String text(Notes a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks a date in the dialog that the button opens, as the user would. */
	private static void pickDate(Notes a, int button, int year, int month, int day) {
		// Sets the picker and presses OK as a user would, then idles so the date listener runs.
		a.findViewById(button).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theProjectNameIsStoredAsItIsTyped() {
		// The name saves on every edit, with no need to leave the screen.
		prefs().edit().putString("projectName3", "Socks").commit();
		Notes a = open().get();
		assertEquals("Socks", text(a, R.id.edit_text_project_name));
		// The header shows the name followed by the notes word.
		assertEquals("Socks " + a.getString(R.string.notes_word), text(a, R.id.project_name));
		((EditText) a.findViewById(R.id.edit_text_project_name)).append(" for Dad");
		assertEquals("Socks for Dad", prefs().getString("projectName3", null));
	}

	@Test
	public void notesAreStoredOnCloseAndShownOnOpen() {
		// Notes of an older version kept the extra notes under other keys; they are read once.
		prefs().edit().putString("notesOtherNotes23", "old second notes").commit();
		// The legacy key, "notesOtherNotes2" followed by 3, must show in the second extra field.
		ActivityController<Notes> controller = open();
		Notes a = controller.get();
		assertEquals("old second notes", text(a, R.id.edit_text_other_notes_2));
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) a.findViewById(FIELDS[i])).setText("note " + i);
		}
		((Spinner) a.findViewById(R.id.spinnerCraft)).setSelection(3);
		// The month is zero based, so 0 is January.
		pickDate(a, R.id.setStartDate, 2024, 0, 15);
		// Back and the full lifecycle end the screen the way a user leaving it would.
		a.onBackPressed();
		controller.pause().stop().destroy();

		SharedPreferences p = prefs();
		for (int i = 0; i < KEYS.length; i++) {
			// The message argument names the key that failed.
			assertEquals(KEYS[i], "note " + i, p.getString(KEYS[i] + 3, null));
		}
		assertEquals(2024, p.getInt("startDateYear3", 0));
		// The month is stored as the picker gives it, zero based.
		assertEquals(0, p.getInt("startDateMonth3", -1));
		assertEquals(15, p.getInt("startDateDay3", 0));
		// An end date that was never picked is stored as -1 and shows blank.
		assertEquals(-1, p.getInt("endDateYear3", 0));

		a = open().get();
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals("note " + i, text(a, FIELDS[i]));
		}
		assertEquals(3, ((Spinner) a.findViewById(R.id.spinnerCraft)).getSelectedItemPosition());
		// Shown as month-day-year with the month plus one and no leading zeros. The trim allows
		// for padding.
		assertEquals("1-15-2024", text(a, R.id.projectStartDateNotReallyEditText).trim());
		assertEquals("", text(a, R.id.projectEndDateNotReallyEditText));
	}

	@Test
	public void editsAreStoredWhenTheScreenIsLeft() {
		// The system may end a stopped app without destroying its screens.
		ActivityController<Notes> controller = open();
		((EditText) controller.get().findViewById(R.id.edit_text_yarn)).setText("Merino");
		// Pause and stop must already have saved, since the system may end the process without
		// calling destroy.
		controller.pause().stop();
		assertEquals("Merino", prefs().getString("notesYarn3", null));
	}

	@Test
	public void olderExtraNotesOutliveAnAppThatEndsBeforeSaving() {
		prefs().edit().putString("notesOtherNotes23", "old second notes").commit();
		// This first screen is never stopped, so the legacy note must still be readable by the
		// second open.
		open();
		assertEquals("old second notes", text(open().get(), R.id.edit_text_other_notes_2));
	}

	@Test
	public void aDateDialogKeptAcrossATurnSetsItsDate() {
		ActivityController<Notes> controller = open();
		controller.get().findViewById(R.id.setStartDate).performClick();
		// Recreate imitates a configuration change such as a rotation.
		controller.recreate();
		// Android makes the open dialog again in the new screen, as its managed dialogs are restored.
		DatePickerDialog dialog = (DatePickerDialog) controller.get().onCreateDialog(Notes.DATE_DIALOG_ID_START);
		// show is needed before the dialog's buttons can be fetched.
		dialog.show();
		// Month 4 shows as 5 after the recreate, proving the rebuilt dialog still sets the start
		// date.
		dialog.updateDate(2022, 4, 9);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5-9-2022", text(controller.get(), R.id.projectStartDateNotReallyEditText).trim());
	}

	@Test
	public void craftCategoryAndStatusStoreLabelAndPosition() {
		Notes a = open().get();
		((Spinner) a.findViewById(R.id.spinnerCraft)).setSelection(2);
		((Spinner) a.findViewById(R.id.spinnerCategory)).setSelection(13);
		((Spinner) a.findViewById(R.id.spinnerStatus)).setSelection(1);
		// Idles so the spinner selection listeners run before the keys are read.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences p = prefs();
		// Each spinner stores both its label string and its position under the project's keys.
		assertEquals(a.getString(R.string.knit), p.getString("projectCraft3", null));
		assertEquals(2, p.getInt("projectCraftItemAtPosition3", -1));
		assertEquals(a.getString(R.string.category_13), p.getString("projectCategory3", null));
		assertEquals(13, p.getInt("projectCategoryItemAtPosition3", -1));
		assertEquals(a.getString(R.string.status_2), p.getString("projectStatus3", null));
		assertEquals(1, p.getInt("projectStatusItemAtPosition3", -1));
	}

	@Test
	public void aPickedDateShowsAsMonthDayYear() {
		Notes a = open().get();
		// The end date is picked before the start date, and each keeps its own value; months 11
		// and 2 show as 12 and 3.
		pickDate(a, R.id.setEndDate, 2023, 11, 31);
		pickDate(a, R.id.setStartDate, 2023, 2, 7);
		assertEquals("12-31-2023", text(a, R.id.projectEndDateNotReallyEditText).trim());
		assertEquals("3-7-2023", text(a, R.id.projectStartDateNotReallyEditText).trim());
	}
}
