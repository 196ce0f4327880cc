/*
 * Tests four tool screens by building each with Robolectric and reading its views, toasts, dialogs
 * and the MyPrefsFile preferences. The calculator tests type stitch counts through calculate(),
 * and marked() turns the coloured entries of the result list into a comma list of 1-based stitch
 * numbers. The ruler test works out the expected tick counts and margins from the display metrics.
 * The flashlight tests set up the shadow package manager and camera before the screen starts, and
 * the settings tests seed preferences, rebuild the screen and compare checkboxes and stored keys.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Calculator, Ruler, Flashlight and GlobalSettings, each started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		// Also used on the EditText inputs, since an EditText is a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Types both counts and taps calculate; returns the listed stitches.
	private static ViewGroup calculate(Calculator c, String from, String to) {
		((EditText) c.findViewById(R.id.edit_text_from_stitches)).setText(from);
		((EditText) c.findViewById(R.id.edit_text_to_stitches)).setText(to);
		c.findViewById(R.id.calculate).performClick();
		// The same layout is returned after every call, with one child per stitch of the target
		// count, or none when the calculation is cleared.
		return (ViewGroup) c.findViewById(R.id.calculatedStitchesLayout);
	}

	// The numbers (1-based) of the listed stitches shown in the colour, each also checked bold.
	private static String marked(ViewGroup list, int color) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i);
			// Each child must read a space and its 1-based number, e.g. child 0 reads " 1".
			assertEquals(" " + (i + 1), t.getText().toString());
			if (t.getCurrentTextColor() == color) {
				// Only entries shown in the colour are checked for bold.
				assertEquals(Typeface.BOLD, t.getTypeface().getStyle());
				s.append(i + 1).append(',');
			}
		}
		// Every number is followed by a comma, so a list with no marks gives an empty string.
		return s.toString();
	}

	@Test
	public void calculatorSpreadsTenIncreasesOverFiftyStitches() {
		Calculator c = Robolectric.buildActivity(Calculator.class).setup().get();
		ViewGroup list = calculate(c, "40", "50");
		// 40 to 50 is 10 increases, one per 40 / 10 = 4 stitches, so only one repeat line is
		// needed.
		assertEquals("Increase once every 4 stitches 10 times", text(c, R.id.oddRepeat));
		assertEquals("", text(c, R.id.evenRepeat));
		assertEquals(c.getString(R.string.suggested_spacing), text(c, R.id.suggested_spacing));
		assertEquals(50, list.getChildCount());
		// Marks are 5 apart, each group of 4 old stitches plus its added stitch, with the first at
		// the 3rd place.
		assertEquals("3,8,13,18,23,28,33,38,43,48,", marked(list, Color.MAGENTA));

		// 43 to 50: groups of 6 and 7, so both repeat lines show and 7 increases are marked
		list = calculate(c, "43", "50");
		// 43 = 1 × 7 + 6 × 6, so 7 increases split into one group of 7 and six groups of 6.
		assertEquals("Increase once every 7 stitches 1 times", text(c, R.id.oddRepeat));
		assertEquals("Increase once every 6 stitches 6 times", text(c, R.id.evenRepeat));
		// split drops the trailing empty piece after the last comma, so the length equals the
		// number of marks.
		assertEquals(7, marked(list, Color.MAGENTA).split(",").length);
	}

	@Test
	public void calculatorMarksTenDecreasesAsRedPairs() {
		Calculator c = Robolectric.buildActivity(Calculator.class).setup().get();
		ViewGroup list = calculate(c, "50", "40");
		assertEquals("Decrease once every 4 stitches 10 times", text(c, R.id.oddRepeat));
		assertEquals(50, list.getChildCount());
		// Each decrease marks two neighbouring stitches in red, giving 10 pairs 5 apart.
		assertEquals("3,4,8,9,13,14,18,19,23,24,28,29,33,34,38,39,43,44,48,49,", marked(list, Color.RED));
	}

	@Test
	public void calculatorClearsOnEmptyOrEqualCountsAndToastsAtFiveHundred() {
		Calculator c = Robolectric.buildActivity(Calculator.class).setup().get();
		// The cases are an empty from count, equal counts, a from count of 500 and a to count of
		// 500.
		for (String[] counts : new String[][] { { "", "50" }, { "30", "30" }, { "500", "40" }, { "40", "500" } }) {
			// A valid calculation fills the list first, so each case shows the list being cleared
			// and not merely left empty.
			calculate(c, "40", "50");
			assertEquals(0, calculate(c, counts[0], counts[1]).getChildCount());
			assertEquals("", text(c, R.id.oddRepeat));
			assertEquals("", text(c, R.id.suggested_spacing));
		}
		// Two toasts in all across the four cases, matching the two counts of 500 that the test
		// name says toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Error: calculation stopped to avoid app freezing.  Check Stitch Numbers.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void calculatorStoresCountsOnPauseAndShowsThemAgain() {
		ActivityController<Calculator> first = Robolectric.buildActivity(Calculator.class).setup();
		calculate(first.get(), "12", "18");
		// pause() is the step that writes both counts, as strings.
		first.pause();
		assertEquals("12", prefs().getString("fromStitchNumberString", null));
		assertEquals("18", prefs().getString("toStitchNumberString", null));

		Calculator again = Robolectric.buildActivity(Calculator.class).setup().get();
		assertEquals("12", text(again, R.id.edit_text_from_stitches));
		assertEquals("18", text(again, R.id.edit_text_to_stitches));
		// The stored counts are calculated again when the screen starts, listing 18 stitches.
		assertEquals(18, ((ViewGroup) again.findViewById(R.id.calculatedStitchesLayout)).getChildCount());

		// Stored counts of three or more characters fall back to 40 and 50
		prefs().edit().putString("fromStitchNumberString", "123").putString("toStitchNumberString", "200").commit();
		again = Robolectric.buildActivity(Calculator.class).setup().get();
		assertEquals("40", text(again, R.id.edit_text_from_stitches));
		assertEquals("50", text(again, R.id.edit_text_to_stitches));
	}

	@Test
	public void calculatorHelpShowsTheInstructions() {
		Calculator c = Robolectric.buildActivity(Calculator.class).setup().get();
		// Opens the help item from the options menu without a real menu being shown.
		shadowOf(c).clickMenuItem(R.id.help);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The dialog text starts with the instructions and then contains a legend line for each
		// colour.
		assertTrue(message.startsWith(c.getString(R.string.calculator_instructions)));
		assertTrue(message.contains("Red: " + c.getString(R.string.red_description)));
		assertTrue(message.contains("Magenta: " + c.getString(R.string.magenta_description)));
	}

	@Test
	public void rulerDrawsSixteenthInchAndMillimetreTicks() {
		Ruler r = Robolectric.buildActivity(Ruler.class).setup().get();
		DisplayMetrics dm = r.getResources().getDisplayMetrics();
		// Screen height in inches: height in pixels over the vertical dots per inch.
		double inches = dm.heightPixels / dm.ydpi;
		// Both counts truncate, e.g. 4 inches gives 64 sixteenths and (int) 101.6 = 101
		// millimetres.
		int sixteenths = (int) (16 * inches), millimetres = (int) (2.54 * inches * 10);
		ViewGroup ruler = (ViewGroup) r.findViewById(R.id.ruler_layout);
		// This guarantees that the children read below, at index 16 and at sixteenths + 10, exist.
		assertTrue(sixteenths > 16 && millimetres > 10);
		// All inch ticks come first in child order, followed by all millimetre ticks.
		assertEquals(sixteenths + millimetres, ruler.getChildCount());

		// Inch ticks down the left edge, one every 1/16 inch, numbered at each inch
		String[] ticks = { "---------------- 0", "-", "--", "-", "----", "-", "--", "-", "--------" };
		for (int i = 0; i < ticks.length; i++)
			assertEquals(ticks[i], tick(ruler, i, 0, (int) (i * dm.ydpi) / 16));
		assertEquals("---------------- 1", tick(ruler, 16, 0, (int) dm.ydpi));

		// Millimetre ticks down the right edge, longer at each 5 mm and numbered at each centimetre
		int right = dm.widthPixels - 500;
		assertEquals("0 ------------", tick(ruler, sixteenths, right, 0));
		// Millimetre tops truncate dpi to whole pixels, divide by 25.4 and truncate again, e.g.
		// 160 dpi gives 160 / 25.4 = 6.29, so 6.
		assertEquals("---", tick(ruler, sixteenths + 1, right, (int) ((int) dm.ydpi / 25.4)));
		assertEquals("------", tick(ruler, sixteenths + 5, right, (int) ((int) (5 * dm.ydpi) / 25.4)));
		// At 10 mm and 160 dpi the top is 1600 / 25.4 = 62.99, truncated to 62.
		assertEquals("1 ------------", tick(ruler, sixteenths + 10, right, (int) ((int) (10 * dm.ydpi) / 25.4)));
	}

	// The tick's text, after checking where it sits
	private static String tick(ViewGroup ruler, int index, int left, int top) {
		TextView t = (TextView) ruler.getChildAt(index);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) t.getLayoutParams();
		assertEquals(left, p.leftMargin);
		assertEquals(top, p.topMargin);
		return t.getText().toString();
	}

	@Test
	public void flashlightTurnsTheTorchOnAndOff() {
		// The flash feature is set before the screen is built, so it is already reported when the
		// screen starts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// The device's camera: it offers torch and off
		Camera.Parameters params = Camera.open(0).getParameters();
		// The test relies on later Camera.open(0) calls seeing the same parameters, which is also
		// how it reads the mode the screen sets.
		shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);

		Flashlight f = Robolectric.buildActivity(Flashlight.class).setup().get();
		ImageView button = (ImageView) f.findViewById(R.id.flashButton);
		// The drawable's source resource shows which image the button displays.
		assertEquals(R.drawable.flashlight_off, shadowOf(button.getDrawable()).getCreatedFromResId());

		button.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open(0).getParameters().getFlashMode());
		assertEquals(R.drawable.flashlight_on, shadowOf(button.getDrawable()).getCreatedFromResId());

		button.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open(0).getParameters().getFlashMode());
		assertEquals(R.drawable.flashlight_off, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void flashlightWithoutAFlashShowsTheErrorAndOkCloses() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		Flashlight f = Robolectric.buildActivity(Flashlight.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(f.getString(R.string.sorry_your_device_does_not_support_flash_light), shadowOf(dialog).getMessage().toString());
		assertFalse(f.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the OK handler's work run, after which the screen is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(f.isFinishing());
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void settingsShowStoredValuesAndDefaults() {
		GlobalSettings s = Robolectric.buildActivity(GlobalSettings.class).setup().get();
		// With nothing stored, timer, wake lock and haptic default to on, while sound and
		// orientation lock default to off.
		assertTrue(checked(s, R.id.show_project_timer) && checked(s, R.id.wake_lock_on) && checked(s, R.id.haptic_feedback));
		assertFalse(checked(s, R.id.play_sound_on_row_increase) || checked(s, R.id.lock_orientation));

		// The paid flag is set too, because without it the lock box stays disabled and unchecked,
		// as the last settings test shows.
		prefs().edit().putBoolean("userHasPaidForKnittingBuddyPro", true).putBoolean("globalSettingShowProjectTimer", false)
				.putBoolean("globalSettingWakeLockOn", false).putBoolean("globalSettingHapticFeedback", false)
				.putBoolean("globalSettingPlaySoundOnButtonPush", true).putBoolean("globalSettingLockOrientation", true)
				.putInt("globalSettingLockOrientationInt", 1).commit();
		s = Robolectric.buildActivity(GlobalSettings.class).setup().get();
		assertFalse(checked(s, R.id.show_project_timer) || checked(s, R.id.wake_lock_on) || checked(s, R.id.haptic_feedback));
		assertTrue(checked(s, R.id.play_sound_on_row_increase) && checked(s, R.id.lock_orientation));
		assertTrue(s.findViewById(R.id.lock_orientation).isEnabled());
		// A stored orientation value of 1 shows as the landscape radio button.
		assertEquals(R.id.landscape, ((RadioGroup) s.findViewById(R.id.orientation_radio_group)).getCheckedRadioButtonId());
	}

	@Test
	public void settingsBackStoresThemAllAndCancelStoresNothing() {
		prefs().edit().putBoolean("userHasPaidForKnittingBuddyPro", true).commit();
		GlobalSettings s = Robolectric.buildActivity(GlobalSettings.class).setup().get();
		// Each click toggles a box: timer and wake lock go from on to off, and sound and lock go
		// from off to on; haptic is left alone.
		for (int id : new int[] { R.id.show_project_timer, R.id.wake_lock_on, R.id.play_sound_on_row_increase, R.id.lock_orientation })
			s.findViewById(id).performClick();
		s.findViewById(R.id.landscape).performClick();
		// Cancel is the button under the orientation choice
		ViewGroup page = (ViewGroup) s.findViewById(R.id.lock_orientation).getParent();
		// Cancel is found by position, as the last child of the page holding the lock box.
		View cancel = page.getChildAt(page.getChildCount() - 1);
		cancel.performClick();
		assertTrue(s.isFinishing());
		// Cancel finishes the screen without writing any of the changed keys.
		assertFalse(prefs().contains("globalSettingShowProjectTimer"));
		assertFalse(prefs().contains("globalSettingLockOrientationInt"));

		s = Robolectric.buildActivity(GlobalSettings.class).setup().get();
		for (int id : new int[] { R.id.show_project_timer, R.id.wake_lock_on, R.id.play_sound_on_row_increase, R.id.lock_orientation })
			s.findViewById(id).performClick();
		s.findViewById(R.id.landscape).performClick();
		// Back stores every setting, including the untouched haptic one, which then reads true
		// against a default of false.
		s.onBackPressed();
		assertTrue(s.isFinishing());
		SharedPreferences p = prefs();
		assertFalse(p.getBoolean("globalSettingShowProjectTimer", true));
		assertFalse(p.getBoolean("globalSettingWakeLockOn", true));
		assertTrue(p.getBoolean("globalSettingHapticFeedback", false));
		assertTrue(p.getBoolean("globalSettingPlaySoundOnButtonPush", false));
		assertTrue(p.getBoolean("globalSettingLockOrientation", false));
		// Choosing landscape stores 1, the same value the earlier test showed as landscape.
		assertEquals(1, p.getInt("globalSettingLockOrientationInt", -1));
	}

	@Test
	public void settingsLockOrientationIsAProFeatureForUnpaidUsers() {
		// Without the paid flag the stored lock is ignored: the box and both radios are disabled
		// and nothing is checked.
		prefs().edit().putBoolean("globalSettingLockOrientation", true).putInt("globalSettingLockOrientationInt", 1).commit();
		GlobalSettings s = Robolectric.buildActivity(GlobalSettings.class).setup().get();
		CheckBox lock = (CheckBox) s.findViewById(R.id.lock_orientation);
		assertFalse(lock.isEnabled() || lock.isChecked());
		// The label gets the pro_feature text appended after a space.
		assertEquals(s.getString(R.string.lock_orientation) + " " + s.getString(R.string.pro_feature), lock.getText().toString());
		assertFalse(s.findViewById(R.id.portrait).isEnabled() || s.findViewById(R.id.landscape).isEnabled());
		// -1 is RadioGroup's value when no button is checked.
		assertEquals(-1, ((RadioGroup) s.findViewById(R.id.orientation_radio_group)).getCheckedRadioButtonId());
	}

	@Test
	public void settingsHapticCheckboxCanBeTapped() {
		GlobalSettings s = Robolectric.buildActivity(GlobalSettings.class).setup().get();
		CheckBox haptic = (CheckBox) s.findViewById(R.id.haptic_feedback);
		// Haptic starts checked by default, so the first tap unchecks it and the second checks it
		// again.
		haptic.performClick();
		assertFalse(haptic.isChecked());
		haptic.performClick();
		assertTrue(haptic.isChecked());
	}
}
