/*
 * Checks which theme buttons on the project theme screen may store a choice for project 3. Each
 * test builds a fresh screen with open(), clicks buttons by resource name with pick(), and reads
 * the key projectSettingsSelectedTheme3 back with prefs(). With no purchase flag only blue is
 * stored and closes the screen, while every other name toasts and leaves it open. The game unlock
 * flag is enough for game_2, and the paid flag lets all twenty-four names store and close.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** ProjectTheme, as ProjectPage's menu opens it for project 3. */
@RunWith(RobolectricTestRunner.class)
public class ProjectThemeTest {

	/**
	 * Base theme names; each also has a second button with a _2 suffix, so the loops below touch
	 * 24 buttons.
	 */
	private static final String[] THEMES = { "blue", "orange", "green", "pink", "silver", "purple", "yellow", "record",
			"smiley", "skull", "green_man", "game" };

	private static SharedPreferences prefs() {
		// This is the file the screen writes to, so the tests read back what a click stored; mode
		// 0 is private mode.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	private static ProjectTheme open() {
		// The projectNumber extra of 3 is why the stored key ends in 3; setup() runs create, start
		// and resume so the buttons exist before any click.
		return Robolectric.buildActivity(ProjectTheme.class, new Intent().putExtra("projectNumber", 3)).setup().get();
	}

	/** Clicks the theme's button, found by its name as R.java names it. */
	private static void pick(ProjectTheme a, String theme) {
		// If no id has this name, getIdentifier gives 0, no view is found and the click throws,
		// which fails the test.
		a.findViewById(a.getResources().getIdentifier(theme, "id", a.getPackageName())).performClick();
	}

	@Test
	@Config(qualifiers = "land")
	public void blueIsStoredForAnyUser() {
		ProjectTheme a = open();
		// The landscape layout puts six themes in a row.
		assertEquals(6, ((ViewGroup) a.findViewById(R.id.blue).getParent()).getChildCount());
		pick(a, "blue");
		assertEquals("blue", prefs().getString("projectSettingsSelectedTheme3", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherThemesAreProOnly() {
		ProjectTheme a = open();
		for (String theme : THEMES) {
			for (String name : new String[] { theme, theme + "_2" }) {
				// Only plain blue is skipped here because it is free; blue_2 stays in the loop and
				// must toast like the rest.
				if (name.equals("blue")) {
					continue;
				}
				// Resetting before each click makes sure the toast read below came from this click
				// and not from an earlier one.
				ShadowToast.reset();
				pick(a, name);
				// The button name is the assert message, so a failure says which button let the
				// choice through.
				assertEquals(name, a.getString(R.string.sorry_changing_theme_is_pro_feature), ShadowToast.getTextOfLatestToast());
			}
		}
		// After all 23 refused clicks nothing is stored and the one screen used for them is still
		// open.
		assertFalse(prefs().contains("projectSettingsSelectedTheme3"));
		assertFalse(a.isFinishing());

		// The game themes also open with the game unlock.
		prefs().edit().putBoolean("userHasUnlockedGameTheme", true).commit();
		// A new screen is built after the flag is written, so it starts with the game unlock
		// already in place.
		a = open();
		pick(a, "game_2");
		assertEquals("game_2", prefs().getString("projectSettingsSelectedTheme3", null));
	}

	@Test
	public void aPaidUserGetsEveryTheme() {
		prefs().edit().putBoolean("userHasPaidForKnittingBuddyPro", true).commit();
		for (String theme : THEMES) {
			for (String name : new String[] { theme, theme + "_2" }) {
				// Each pick is made on a new screen, because every accepted pick finishes the
				// screen it was made on.
				ProjectTheme a = open();
				pick(a, name);
				assertEquals(name, prefs().getString("projectSettingsSelectedTheme3", null));
				assertTrue(name, a.isFinishing());
			}
		}
	}
}
