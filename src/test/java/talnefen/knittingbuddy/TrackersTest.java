/*
 * Robolectric tests for the needle, hook and yarn tracker screens and their editors, driven
 * through the shared preferences file those screens read and write. The helpers seed items under
 * keys such as "needleSize3" plus a count key, start screens, click views and pop the next started
 * intent. The tests then check list order, row texts, icons, colors and stored values. Reading the
 * list depends on each row's view id being its item number. Robolectric gives each test a fresh
 * application, so every test starts from empty preferences.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Needle, hook and yarn trackers: add and edit, list, delete and filter. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

	/**
	 * The tests seed and read this file, so the screens are expected to use the same name; mode 0
	 * is MODE_PRIVATE.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	private <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() runs create, start, postCreate, resume and visible, so the list is built before
		// the activity is returned.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private Intent next(Activity a) {
		// This pops the started-intent queue, so each call consumes one intent and returns null
		// once it is empty.
		return shadowOf(a).getNextStartedActivity();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs any posted work, such as dialog callbacks, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void spin(Activity a, int id, int pos) {
		((Spinner) a.findViewById(id)).setSelection(pos);
	}

	private int pos(Activity a, int id) {
		return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String entry(int array, int pos) {
		// Gives the label at that position of a resource array, so a stored string can be compared
		// with what the spinner showed.
		return RuntimeEnvironment.getApplication().getResources().getStringArray(array)[pos];
	}

	private ViewGroup list(Activity a) {
		return (ViewGroup) a.findViewById(R.id.container);
	}

	// The item numbers of the rows, top to bottom (each row's id is its item's number)
	private String ids(Activity a) {
		String s = "";
		// Rows with ids 2, 3 and 1 give "2,3,1," with a trailing comma; an empty list gives "".
		for (int i = 0; i < list(a).getChildCount(); i++) s += list(a).getChildAt(i).getId() + ",";
		return s;
	}

	// Stores needle or hook n (k = "needle" or "hook") as its editor saves it
	private void tool(String k, int n, int size, int type, int material, boolean inUse) {
		// Math.max only raises the count: seeding hooks 3 and then 1 still leaves numberOfHooks at
		// 3.
		String count = k.equals("needle") ? "numberOfNeedles" : "numberOfHooks";
		// The texts "S"+n, "T"+n and "M"+n make each row recognisable, while the *ItemAtPosition
		// ints are what the sort and the filters compare.
		prefs().edit().putInt(count, Math.max(n, prefs().getInt(count, 0))).putBoolean(k + "Displayed" + n, true)
				.putString(k + "Size" + n, "S" + n).putString(k + "Type" + n, "T" + n).putString(k + "Material" + n, "M" + n)
				.putInt(k + "SizeItemAtPosition" + n, size).putInt(k + "TypeItemAtPosition" + n, type)
				.putInt(k + "MaterialItemAtPosition" + n, material).putBoolean(k + "InUse" + n, inUse).commit();
	}

	private void yarn(int n, boolean displayed, boolean inUse) {
		// Passing displayed=false seeds a yarn that counts toward the total but is treated as
		// deleted.
		prefs().edit().putInt("numberOfYarns", Math.max(n, prefs().getInt("numberOfYarns", 0)))
				.putBoolean("yarnDisplayed" + n, displayed).putString("yarnName" + n, "Y" + n)
				.putString("yarnWeight" + n, "W" + n).putString("yarnColor" + n, "C" + n)
				.putBoolean("yarnInUse" + n, inUse).commit();
	}

	@Test
	public void homeOpensTrackersAndEditorsAddSaveAddAnotherAndShowStoredValues() {
		MainScreen home = start(MainScreen.class, null);
		while (next(home) != null) ;
		int[] buttons = {R.id.myNeedles, R.id.myHooks, R.id.myYarns};
		Class<?>[] trackers = {NeedleTracker.class, HookTracker.class, YarnTracker.class};
		for (int i = 0; i < 3; i++) {
			click(home, buttons[i]);
			assertEquals(trackers[i].getName(), next(home).getComponent().getClassName());
		}

		// Needles: add takes the number after the stored count
		prefs().edit().putInt("numberOfNeedles", 4).commit();
		NeedleTracker needles = start(NeedleTracker.class, null);
		click(needles, R.id.btnAdd);
		Intent add = next(needles);
		assertEquals(ViewNeedle.class.getName(), add.getComponent().getClassName());
		// With the count seeded at 4, Add picks number 5. It also raises the stored count to 5
		// before anything is saved.
		assertEquals(5, add.getIntExtra("needleNumber", 0));
		assertEquals(5, prefs().getInt("numberOfNeedles", 0));
		// The editor is started with the Add intent itself, so it edits number 5.
		ViewNeedle needle = start(ViewNeedle.class, add);
		spin(needle, R.id.spinnerNeedleType, 1);
		spin(needle, R.id.spinnerNeedleSize, 23);
		spin(needle, R.id.spinnerNeedleLengthUnit, 1);
		spin(needle, R.id.spinnerNeedleMaterial, 2);
		((EditText) needle.findViewById(R.id.editTextNeedleLength)).setText("24");
		((EditText) needle.findViewById(R.id.editTextDialogNotes)).setText("a set");
		((CheckBox) needle.findViewById(R.id.inUseCheckbox)).setChecked(true);
		click(needle, R.id.loggingSave);
		assertTrue(needle.isFinishing());
		// The editor stores the label text for each spinner. For size and length unit it also
		// stores the chosen position.
		assertEquals(entry(R.array.needleTypeArrayUnit, 1), prefs().getString("needleType5", ""));
		assertEquals(entry(R.array.needleSizeArrayUnit, 23), prefs().getString("needleSize5", ""));
		assertEquals(entry(R.array.needleLengthArrayUnit, 1), prefs().getString("needleLengthUnit5", ""));
		assertEquals(entry(R.array.needleMaterialArrayUnit, 2), prefs().getString("needleMaterial5", ""));
		assertEquals(23, prefs().getInt("needleSizeItemAtPosition5", 0));
		assertEquals(1, prefs().getInt("needleLengthUnitItemAtPosition5", 0));
		assertEquals("24", prefs().getString("needleLength5", ""));
		assertEquals("a set", prefs().getString("needleNotes5", ""));
		assertTrue(prefs().getBoolean("needleInUse5", false));
		// Each boolean default is the opposite of the expected value, so a key that was never
		// written fails the check.
		assertTrue(prefs().getBoolean("needleDisplayed5", false));
		// A tap on the row opens the needle with its stored values; save and add another opens number 6
		needles = start(NeedleTracker.class, null);
		// Needles 1 to 4 have no stored keys, so needle 5 is the only row.
		list(needles).getChildAt(0).performClick();
		needle = start(ViewNeedle.class, next(needles));
		assertEquals(1, pos(needle, R.id.spinnerNeedleType));
		assertEquals(23, pos(needle, R.id.spinnerNeedleSize));
		assertEquals(1, pos(needle, R.id.spinnerNeedleLengthUnit));
		assertEquals(2, pos(needle, R.id.spinnerNeedleMaterial));
		assertEquals("24", text(needle, R.id.editTextNeedleLength));
		assertEquals("a set", text(needle, R.id.editTextDialogNotes));
		assertTrue(((CheckBox) needle.findViewById(R.id.inUseCheckbox)).isChecked());
		// Save and add another finishes the editor and opens number count+1 (here 6), raising the
		// count to match.
		click(needle, R.id.loggingSaveAndAddAnother);
		assertTrue(needle.isFinishing());
		assertEquals(6, next(needle).getIntExtra("needleNumber", 0));
		assertEquals(6, prefs().getInt("numberOfNeedles", 0));

		// Hooks: their editor uses the needle spinner ids with the hook arrays
		HookTracker hooks = start(HookTracker.class, null);
		click(hooks, R.id.btnAdd);
		add = next(hooks);
		assertEquals(1, add.getIntExtra("hookNumber", 0));
		ViewHook hook = start(ViewHook.class, add);
		// The hook editor reuses the needle spinner ids but fills them from the hook arrays
		// checked below.
		spin(hook, R.id.spinnerNeedleType, 3);
		spin(hook, R.id.spinnerNeedleSize, 35);
		spin(hook, R.id.spinnerNeedleMaterial, 4);
		((EditText) hook.findViewById(R.id.editTextDialogNotes)).setText("thread");
		click(hook, R.id.loggingSave);
		assertTrue(hook.isFinishing());
		assertEquals(entry(R.array.hookTypeArrayUnit, 3), prefs().getString("hookType1", ""));
		assertEquals(entry(R.array.hookSizeArrayUnit, 35), prefs().getString("hookSize1", ""));
		assertEquals(entry(R.array.hookMaterialArrayUnit, 4), prefs().getString("hookMaterial1", ""));
		assertEquals(35, prefs().getInt("hookSizeItemAtPosition1", 0));
		assertEquals(4, prefs().getInt("hookMaterialItemAtPosition1", 0));
		// The in-use checkbox was left unchecked, so false must be written; the default of true
		// catches a missing key.
		assertFalse(prefs().getBoolean("hookInUse1", true));
		assertTrue(prefs().getBoolean("hookDisplayed1", false));
		hooks = start(HookTracker.class, null);
		list(hooks).getChildAt(0).performClick();
		hook = start(ViewHook.class, next(hooks));
		assertEquals(3, pos(hook, R.id.spinnerNeedleType));
		assertEquals(35, pos(hook, R.id.spinnerNeedleSize));
		assertEquals("thread", text(hook, R.id.editTextDialogNotes));
		click(hook, R.id.loggingSaveAndAddAnother);
		assertEquals(2, next(hook).getIntExtra("hookNumber", 0));
		assertEquals(2, prefs().getInt("numberOfHooks", 0));

		// Yarns: "some remaining" stores yarnInUse=false
		YarnTracker yarns = start(YarnTracker.class, null);
		click(yarns, R.id.btnAdd);
		add = next(yarns);
		assertEquals(1, add.getIntExtra("yarnNumber", 0));
		ViewYarn yarn = start(ViewYarn.class, add);
		int[] edits = {R.id.editTextYarnName, R.id.editTextYarnWeight, R.id.editTextYarnColor,
				R.id.editTextYarnColorNumber, R.id.editTextYarnDyeLot, R.id.editTextDialogNotes};
		String[] keys = {"yarnName", "yarnWeight", "yarnColor", "yarnColorNumber", "yarnDyeLot", "yarnNotes"};
		// Fills the six fields with "v0" to "v5"; below, keys[i] + 1 gives keys such as
		// "yarnName1".
		for (int i = 0; i < 6; i++) ((EditText) yarn.findViewById(edits[i])).setText("v" + i);
		// Choosing "some remaining" is expected to store yarnInUse false; the filter test pairs
		// "none remaining" with true.
		click(yarn, R.id.amountRemainingSome);
		click(yarn, R.id.loggingSave);
		assertTrue(yarn.isFinishing());
		for (int i = 0; i < 6; i++) assertEquals("v" + i, prefs().getString(keys[i] + 1, ""));
		assertFalse(prefs().getBoolean("yarnInUse1", true));
		assertTrue(prefs().getBoolean("yarnDisplayed1", false));
		yarns = start(YarnTracker.class, null);
		list(yarns).getChildAt(0).performClick();
		yarn = start(ViewYarn.class, next(yarns));
		for (int i = 0; i < 6; i++) assertEquals("v" + i, text(yarn, edits[i]));
		// Reopening the yarn checks "some remaining" again, because yarnInUse1 is false.
		assertTrue(((CompoundButton) yarn.findViewById(R.id.amountRemainingSome)).isChecked());
		click(yarn, R.id.loggingSaveAndAddAnother);
		assertEquals(2, next(yarn).getIntExtra("yarnNumber", 0));
		assertEquals(2, prefs().getInt("numberOfYarns", 0));
	}

	@Test
	public void listsGroupToolsBySizeAndYarnsNewestFirstWithTextsInUseAndAlternatingColors() {
		tool("needle", 1, 2, 0, 0, true);
		tool("needle", 2, 30, 0, 0, false);
		tool("needle", 3, 2, 0, 0, false);
		tool("needle", 4, 5, 0, 0, false);
		// Needle 4 is hidden and slot 5 has no keys at all. Neither may appear in the list.
		prefs().edit().putBoolean("needleDisplayed4", false).putInt("numberOfNeedles", 5).commit();
		NeedleTracker needles = start(NeedleTracker.class, null);
		// Order is by size position, highest first, and newest first within a size. Needle 2 (30)
		// comes first, then 3 and 1 (both 2).
		assertEquals("2,3,1,", ids(needles));
		View top = list(needles).getChildAt(0);
		// The first line shows "type, material" and the second shows the size.
		assertEquals("T2, M2", ((TextView) top.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("S2", ((TextView) top.findViewById(android.R.id.text2)).getText().toString());
		// The icons follow that row order: only needle 1 is in use.
		int[] icons = {R.drawable.needle_not_in_use, R.drawable.needle_not_in_use, R.drawable.needle_in_use};
		int dark = Color.parseColor(needles.getString(R.string.dark_color));
		int light = Color.parseColor(needles.getString(R.string.light_color));
		// Backgrounds alternate from the top, starting with the dark color.
		int[] colors = {dark, light, dark};
		for (int i = 0; i < 3; i++) {
			View row = list(needles).getChildAt(i);
			ImageView icon = (ImageView) row.findViewById(R.id.needle_in_use);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(colors[i], ((ColorDrawable) row.findViewById(R.id.item_background).getBackground()).getColor());
		}

		tool("hook", 1, 53, 0, 0, true);
		tool("hook", 2, 0, 0, 0, false);
		tool("hook", 3, 53, 0, 0, false);
		HookTracker hooks = start(HookTracker.class, null);
		// Hooks 3 and 1 share position 53 and come out newest first; hook 2 (0) comes last.
		assertEquals("3,1,2,", ids(hooks));
		ImageView icon = (ImageView) list(hooks).getChildAt(1).findViewById(R.id.hook_in_use);
		// Row 1 is hook 1, which is in use, and it uses the needle in-use drawable.
		assertEquals(R.drawable.needle_in_use, shadowOf(icon.getDrawable()).getCreatedFromResId());

		yarn(1, true, true);
		yarn(2, false, false);
		yarn(3, true, false);
		YarnTracker yarns = start(YarnTracker.class, null);
		// Yarns are listed newest first; yarn 2 is not displayed.
		assertEquals("3,1,", ids(yarns));
		View first = list(yarns).getChildAt(0);
		assertEquals("Y3", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		// The yarn rows show the name, then "weight, color".
		assertEquals("W3, C3", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
		icon = (ImageView) first.findViewById(R.id.yarn_in_use);
		assertEquals(R.drawable.needle_not_in_use, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	// Taps the row's delete button and answers the dialog
	private AlertDialog delete(Activity a, int row, int button) {
		list(a).getChildAt(row).findViewById(R.id.delete_button).performClick();
		// The delete button is expected to show an AlertDialog, which is read back as the latest
		// one created.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void deleteNoKeepsTheItemAndYesHidesItAndShowsTheEmptyMessageAfterTheLast() {
		tool("needle", 1, 0, 0, 0, false);
		tool("needle", 2, 0, 0, 0, false);
		tool("hook", 1, 0, 0, 0, false);
		yarn(1, true, false);
		// The controller is kept so that this same activity can be paused and resumed at the end.
		ActivityController<NeedleTracker> c = Robolectric.buildActivity(NeedleTracker.class).setup();
		NeedleTracker needles = c.get();
		AlertDialog dialog = delete(needles, 0, AlertDialog.BUTTON_NEGATIVE);
		// The title is "Delete " plus the item's stored type and "?"; here the top row is needle
		// 2.
		assertEquals("Delete T2?", shadowOf(dialog).getTitle().toString());
		// Answering No leaves the row and its displayed flag as they were.
		assertEquals("2,1,", ids(needles));
		assertTrue(prefs().getBoolean("needleDisplayed2", false));
		// Answering Yes removes the row at once and clears needleDisplayed2 in preferences.
		delete(needles, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1,", ids(needles));
		assertFalse(prefs().getBoolean("needleDisplayed2", true));
		// The empty message stays hidden while one row is left and shows after the last row goes.
		assertEquals(View.GONE, needles.findViewById(android.R.id.empty).getVisibility());
		delete(needles, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, needles.findViewById(android.R.id.empty).getVisibility());
		// A freshly started tracker also lists nothing, which shows the deletions were stored.
		assertEquals("", ids(start(NeedleTracker.class, null)));

		ActivityController<?>[] others = {Robolectric.buildActivity(HookTracker.class).setup(),
				Robolectric.buildActivity(YarnTracker.class).setup()};
		for (ActivityController<?> o : others) delete(o.get(), 0, AlertDialog.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("hookDisplayed1", true));
		assertFalse(prefs().getBoolean("yarnDisplayed1", true));
		for (ActivityController<?> o : others) {
			assertEquals("", ids(o.get()));
			assertEquals(View.VISIBLE, o.get().findViewById(android.R.id.empty).getVisibility());
		}

		// an item added again hides the message
		tool("needle", 3, 0, 0, 0, false);
		// New items are written straight to preferences while the three screens are still open.
		tool("hook", 2, 0, 0, 0, false);
		yarn(2, true, false);
		ActivityController<?>[] all = {c, others[0], others[1]};
		for (ActivityController<?> o : all) {
			// Pausing and resuming is expected to rebuild each list from preferences, giving one
			// row and hiding the empty message.
			o.pause().resume();
			assertEquals(1, list(o.get()).getChildCount());
			assertEquals(View.GONE, o.get().findViewById(android.R.id.empty).getVisibility());
		}
	}

	// The options menu as the screen builds it
	private Menu menu(Activity a) {
		// The PopupMenu only supplies an empty Menu; the screen's own onCreateOptionsMenu fills
		// it.
		Menu menu = new PopupMenu(a, list(a)).getMenu();
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	// Opens a filter from the options menu, sets its control (a spinner position, or checked when
	// value is 1) and taps Save
	private void filter(Activity a, int menuItem, int control, int value) {
		// clickMenuItem goes through the activity's onOptionsItemSelected, which is expected to
		// open a filter dialog.
		shadowOf(a).clickMenuItem(menuItem);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog.findViewById(control);
		if (v instanceof Spinner) ((Spinner) v).setSelection(value);
		else ((CompoundButton) v).setChecked(value == 1);
		dialog.findViewById(R.id.loggingSave).performClick();
		// Save must close the dialog as well as apply the filter.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void filtersKeepItemsAtTheChosenPositionOrInUseStateAndClearShowsAll() {
		String[] kinds = {"needle", "hook"};
		for (int t = 0; t < 2; t++) {
			// Each tool is seeded as number, size, type and material positions, then in use. 1 is
			// (3,1,2,in use), 2 is (3,0,2), 3 is (5,1,0).
			tool(kinds[t], 1, 3, 1, 2, true);
			tool(kinds[t], 2, 3, 0, 2, false);
			tool(kinds[t], 3, 5, 1, 0, false);
			Activity a = t == 0 ? start(NeedleTracker.class, null) : start(HookTracker.class, null);
			assertNotNull(menu(a).findItem(R.id.by_size));
			filter(a, R.id.by_size, R.id.spinnerNeedleSize, 3);
			assertEquals("2,1,", ids(a));
			// Type 1 gives "3,1" even though needle 3 has size 5, so a new filter replaces the
			// size filter instead of stacking on it.
			filter(a, R.id.by_type, R.id.spinnerNeedleType, 1);
			assertEquals("3,1,", ids(a));
			filter(a, R.id.by_material, R.id.spinnerNeedleMaterial, 2);
			assertEquals("2,1,", ids(a));
			filter(a, R.id.by_in_use, R.id.inUseCheckbox, 1);
			assertEquals("1,", ids(a));
			// Unchecking in-use keeps the items not in use, rather than showing all of them.
			filter(a, R.id.by_in_use, R.id.inUseCheckbox, 0);
			assertEquals("3,2,", ids(a));
			shadowOf(a).clickMenuItem(R.id.clear_filters);
			// Clearing the filters lists all three again, size 5 first.
			assertEquals("3,2,1,", ids(a));
		}

		yarn(1, true, true);
		yarn(2, true, false);
		yarn(3, true, true);
		YarnTracker yarns = start(YarnTracker.class, null);
		assertNotNull(menu(yarns).findItem(R.id.by_in_use));
		// "None remaining" keeps yarns whose yarnInUse is true.
		filter(yarns, R.id.by_in_use, R.id.amountRemainingNone, 1);
		assertEquals("3,1,", ids(yarns));
		filter(yarns, R.id.by_in_use, R.id.amountRemainingSome, 1);
		assertEquals("2,", ids(yarns));
		shadowOf(yarns).clickMenuItem(R.id.clear_filters);
		assertEquals("3,2,1,", ids(yarns));
	}
}
