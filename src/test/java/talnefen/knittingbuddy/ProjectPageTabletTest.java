/*
 * Runs ProjectPage under a tablet landscape configuration, reusing ProjectPageTest's static
 * helpers and its project number N = 3. The first test seeds three repeat counters, each with its
 * own keys (counter k uses the key name + k + N, for example "currentRepeatNumber23"), and checks
 * how each counter steps and what pause stores. The second checks that a single-counter layout
 * drops the extra counters and widens the pattern area.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static talnefen.knittingbuddy.ProjectPageTest.N;
import static talnefen.knittingbuddy.ProjectPageTest.click;
import static talnefen.knittingbuddy.ProjectPageTest.drawableId;
import static talnefen.knittingbuddy.ProjectPageTest.open;
import static talnefen.knittingbuddy.ProjectPageTest.prefs;
import static talnefen.knittingbuddy.ProjectPageTest.repeatCounter;
import static talnefen.knittingbuddy.ProjectPageTest.text;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class ProjectPageTabletTest {

	@Test
	public void multiCountersStepAndWrapOnTheirOwnKeysAndFollowTheRowCounterWhenLinked() {
		// Counter 1 runs rows 1–2 unlinked, counter 2 ends at row 2 and stands at number 2,
		// counter 3 is linked to the row counter, and the theme is pink_2.
		repeatCounter("2", "1", 1, 1, false).putBoolean("projectSettingsMultiRepeatEnabled" + N, true)
				.putString("projectSettingsRepeatRowsNumber2" + N, "2").putInt("currentRepeatNumber2" + N, 2)
				.putBoolean("projectSettinglinkRepeatAndRowCountersCheckbox3IsChecked" + N, true)
				.putString("projectSettingsSelectedTheme" + N, "pink_2").commit();
		ActivityController<ProjectPage> controller = open();
		ProjectPage page = controller.get();
		// The screen_type string resolves to "tablet" under sw600dp-land, which confirms the
		// tablet layout was inflated.
		assertEquals("tablet", page.getString(R.string.screen_type));
		assertEquals("B", text(page, R.id.edit_text_repeat_description2));
		assertEquals(R.drawable.small_button_plus_pink_2, drawableId(page.findViewById(R.id.plusButtonRepeat5)));

		// Counter 2 is at its end row 2, so plus wraps it to row 1 and raises its count to 2; the
		// text reads "Repeat count-number".
		click(page, R.id.plusButtonRepeat2, 1);
		assertEquals("Repeat 2-1", text(page, R.id.repeatNumber2));
		assertEquals("Row 0", text(page, R.id.rowNumber));
		click(page, R.id.plusButtonRow, 1);
		assertEquals("Row 1", text(page, R.id.rowNumber));
		assertEquals("Repeat 1-2", text(page, R.id.repeatNumber3));
		// Only the linked counter 3 follows the row step; counters 1 and 2 stay put.
		assertEquals("Repeat 2-1", text(page, R.id.repeatNumber2));
		assertEquals("Repeat 1-1", text(page, R.id.repeatNumber));
		// 2-1 steps back to 1-2 (wrapping to the end row with one count fewer), then to 1-1.
		click(page, R.id.minusButtonRepeat2, 2);
		assertEquals("Repeat 1-1", text(page, R.id.repeatNumber2));
		click(page, R.id.minusButtonRepeat3, 1);
		assertEquals("Repeat 1-1", text(page, R.id.repeatNumber3));
		// The linked counter steps the row counter back as well, from 1 to 0.
		assertEquals("Row 0", text(page, R.id.rowNumber));

		controller.pause();
		assertEquals(1, prefs().getInt("currentRepeatNumber2" + N, 0));
		assertEquals(1, prefs().getInt("currentRepeatCount2" + N, 0));
		assertEquals("B", prefs().getString("projectSettingEditTextRepeat2" + N, null));
		assertEquals(true, prefs().getBoolean("projectSettinglinkRepeatAndRowCountersCheckbox3IsChecked" + N, false));
	}

	@Test
	public void singleCounterLandscapeHidesTheRepeatSuiteAndWidensThePatternArea() {
		prefs().edit().putBoolean("projectSettingsShowPatternImage" + N, true).commit();
		ProjectPage page = open().get();
		// With a single counter the second counter's buttons are not in the view tree at all.
		assertNull(page.findViewById(R.id.plusButtonRepeat2));
		assertEquals(View.GONE, page.findViewById(R.id.linear_layout_repeat_suite).getVisibility());
		assertEquals(5f, ((LinearLayout.LayoutParams) page.findViewById(R.id.linear_layout_pattern_area_main).getLayoutParams()).weight, 0);
	}
}
