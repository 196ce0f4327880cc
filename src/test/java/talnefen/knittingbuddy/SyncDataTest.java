/*
 * Exercises SyncData's save, load and restore buttons against the MyPrefsFile preferences. open()
 * reaches SyncData through the home screen's button and keeps its preferences in the prefs field,
 * which the helpers and asserts then use. saveChangeLoad saves values of each type, changes two of
 * them and loads, so restore can then be checked to bring back the values from before the load.
 * Load and restore both ask for confirmation, which clickAndConfirm answers with Yes.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {

	/**
	 * Set by open(), so every test calls open() or saveChangeLoad() before using it.
	 */
	private SharedPreferences prefs;

	// opens SyncData from the home screen's sync data button, as the app does
	private SyncData open() {
		MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
		home.findViewById(R.id.menu_sync_data).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		// Checks that the button started SyncData, then builds SyncData from that same intent.
		assertEquals(SyncData.class.getName(), started.getComponent().getClassName());
		SyncData sync = Robolectric.buildActivity(SyncData.class, started).setup().get();
		prefs = sync.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return sync;
	}

	// clicks a button, then Yes in the confirm dialog that it opens
	private void clickAndConfirm(SyncData sync, int button) {
		sync.findViewById(button).performClick();
		// The latest dialog is the one this click opened; idling the main looper then lets any
		// work its Yes handler posted finish before the asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// save a project's settings, change one, load the saved file
	private SyncData saveChangeLoad() {
		SyncData sync = open();
		// One value of each type: int, a long beyond the int range (5000000000 > 2147483647),
		// float, boolean and string, so load must keep every type.
		prefs.edit().putInt("currentRowNumber1", 12).putLong("myChronometerTimeElapsed1", 5000000000L)
				.putFloat("patternImageScale1", 1.5f).putBoolean("myChronometerOn1", true)
				.putString("projectSettingEditTextRepeat1", "4").commit();
		sync.findViewById(R.id.save).performClick();
		// Save needs no confirmation and reports where it wrote, in a toast that starts with the
		// storage_location text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(sync.getString(R.string.storage_location)));
		// These two changes are what load should overwrite and what restore should bring back.
		prefs.edit().putInt("currentRowNumber1", 20).putBoolean("myChronometerOn1", false).commit();
		clickAndConfirm(sync, R.id.load);
		return sync;
	}

	@Test
	public void loadBringsBackTheSavedValuesWithTheirTypes() {
		SyncData sync = saveChangeLoad();
		assertEquals(sync.getString(R.string.load_successful), ShadowToast.getTextOfLatestToast());
		// each typed getter fails with a ClassCastException on a value of another type
		assertEquals(12, prefs.getInt("currentRowNumber1", 0));
		assertEquals(5000000000L, prefs.getLong("myChronometerTimeElapsed1", 0));
		assertEquals(1.5f, prefs.getFloat("patternImageScale1", 0), 0);
		assertTrue(prefs.getBoolean("myChronometerOn1", false));
		assertEquals("4", prefs.getString("projectSettingEditTextRepeat1", null));
	}

	@Test
	public void loadKeepsThisDevicesPurchaseKeys() {
		SyncData sync = open();
		prefs.edit().putBoolean("userHasPaidForKnittingBuddyPro", true).putInt("currentRowNumber1", 12).commit();
		sync.findViewById(R.id.save).performClick();
		// The paid key is saved as true, then removed before load, so its absence afterwards shows
		// load does not copy purchase keys in from the file.
		prefs.edit().remove("userHasPaidForKnittingBuddyPro").putInt("currentRowNumber1", 20).commit();
		clickAndConfirm(sync, R.id.load);
		assertEquals(12, prefs.getInt("currentRowNumber1", 0));
		assertFalse(prefs.contains("userHasPaidForKnittingBuddyPro"));
	}

	@Test
	public void restoreAfterLoadBringsBackTheChangedValues() {
		SyncData sync = saveChangeLoad();
		clickAndConfirm(sync, R.id.restore);
		assertEquals(sync.getString(R.string.restore_successful), ShadowToast.getTextOfLatestToast());
		assertEquals(20, prefs.getInt("currentRowNumber1", 0));
		// Restore brings back 20 and false, and the long that neither step changed is still there.
		assertEquals(false, prefs.getBoolean("myChronometerOn1", true));
		assertEquals(5000000000L, prefs.getLong("myChronometerTimeElapsed1", 0));
	}

	@Test
	public void loadWithNoSavedFileChangesNothing() {
		SyncData sync = open();
		prefs.edit().putInt("currentRowNumber1", 7).commit();
		// A copy of the map taken before the click, compared with the map after it.
		HashMap<String, ?> before = new HashMap<>(prefs.getAll());
		clickAndConfirm(sync, R.id.load);
		// With no saved file, load toasts an error and leaves every key as it was, and so does the
		// restore that follows.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(sync.getString(R.string.error)));
		assertEquals(before, prefs.getAll());
		// and nothing was kept for restore
		clickAndConfirm(sync, R.id.restore);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(sync.getString(R.string.error)));
		assertEquals(before, prefs.getAll());
	}
}
