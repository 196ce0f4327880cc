/*
 * Walks the home screen's reference buttons and the menus they open, then checks a sample row of
 * each reference table, the symbols chart and the shop links. fromHome gets the intent a home
 * button fires, and walk builds a menu from that intent and records what each of its buttons
 * starts. row searches a screen's tables for the row whose first cell matches. all collects views
 * of one type depth-first in layout order, and the other helpers use it to find buttons, rows and
 * cells.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reference menus and screens, and Shop on Amazon, reached from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

	// Clicks a home screen button and returns the screen it starts (setup and help start first).
	private static Intent fromHome(int button) {
		MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
		// Each call pops one queued intent, so the empty loop drains everything the launch queued;
		// the read after the click then returns the button's own intent.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * The view itself is tested before its children, so a root of the type is included and results
	 * follow layout order; the caller passes in the list to fill.
	 */
	private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	// Clicks every button of the menu and names the screen each one starts, with its type.
	private static List<String> walk(Class<? extends Activity> menu, Intent intent) {
		// Confirms the home button started this menu before building the menu from that same
		// intent.
		assertEquals(menu.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(menu, intent).setup().get();
		List<String> opened = new ArrayList<>();
		// Buttons come in layout order, so the expected lists below follow their order on screen.
		for (Button button : all(screen.findViewById(android.R.id.content), Button.class, new ArrayList<>())) {
			button.performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			String type = next.getStringExtra("type");
			// The short class name starts with a dot for classes in the app package, and
			// substring(1) drops it; a type extra is appended after a space, giving e.g. "Symbols
			// knitting".
			opened.add(next.getComponent().getShortClassName().substring(1) + (type == null ? "" : " " + type));
		}
		return opened;
	}

	@Test
	public void eachMenuButtonOpensItsScreen() {
		assertEquals(Arrays.asList("KnittingAbbreviations", "CrochetAbbreviations", "KnittingNeedleSizes",
				"CrochetHookSizes", "YarnStandards", "SockChart"),
				walk(MainScreenReferenceAbbreviations.class, fromHome(R.id.reference_abbreviations)));
		// The charts menu has eight buttons, and Symbols appears twice with a different type
		// extra.
		assertEquals(Arrays.asList("KnittingNeedleSizes", "Symbols knitting", "CrochetHookSizes", "Symbols crochet",
				"YarnStandards", "SockChart", "KnittingAbbreviations", "CrochetAbbreviations"),
				walk(MainScreenReferenceCharts.class, fromHome(R.id.reference_charts)));
	}

	// The cells of the table row that starts with first.
	private static List<String> row(Class<? extends Activity> screen, String first) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Every reference screen is also expected to have its ad placeholder as a RelativeLayout.
		assertTrue(activity.findViewById(R.id.adPlaceholder) instanceof RelativeLayout);
		for (TableRow row : all(activity.findViewById(android.R.id.content), TableRow.class, new ArrayList<>())) {
			List<String> cells = new ArrayList<>();
			// Only the row's TextView cells are gathered, in order, so index 0 is the first cell.
			for (TextView cell : all(row, TextView.class, new ArrayList<>())) {
				cells.add(cell.getText().toString());
			}
			if (cells.get(0).equals(first)) {
				return cells;
			}
		}
		// This is reached only when no row starts with first, and the error names the screen
		// searched.
		throw new AssertionError(first + " is not in " + screen.getSimpleName());
	}

	@Test
	public void eachReferenceScreenShowsItsTable() {
		assertTrue(row(KnittingAbbreviations.class, "k2tog").get(1).startsWith("knit 2 stitches together"));
		assertTrue(row(CrochetAbbreviations.class, "sc").get(1).startsWith("single crochet"));
		assertEquals(Arrays.asList("4.0", "6", "8"), row(KnittingNeedleSizes.class, "4.0"));
		assertEquals(Arrays.asList("5.0", "8", "H"), row(CrochetHookSizes.class, "5.0"));
		assertEquals(Arrays.asList("3 Light", "DK, light worsted", "8 ply"), row(YarnStandards.class, "3 Light"));
		// Men's US shoe 8-9.5: UK, EU, US sock, foot circumference, sock height and foot length (in, cm).
		assertEquals(Arrays.asList("8-9.5", "7.5-9", "41.5-43", "10.5-11", "9", "23", "8.5", "21.5", "10", "25.5"),
				row(SockChart.class, "8-9.5"));
	}

	@Test
	public void symbolsLoadsTheChartOfItsType() throws Exception {
		for (String type : new String[] { "knitting", "crochet" }) {
			Symbols symbols = Robolectric.buildActivity(Symbols.class,
					new Intent().putExtra("type", type)).setup().get();
			WebView webView = symbols.findViewById(R.id.webView);
			// The web view is expected to load the PNG straight from assets, with the file name
			// built from the type.
			assertEquals("file:///android_asset/" + type + "_symbols.png", shadowOf(webView).getLastLoadedUrl());
			// open throws if the asset is missing, and a null from decoding means the file is not
			// a readable image.
			assertNotNull(BitmapFactory.decodeStream(symbols.getAssets().open(type + "_symbols.png")));
			assertEquals("Craft Yarn Council", ((TextView) symbols.findViewById(R.id.source_name)).getText().toString());
		}
	}

	@Test
	public void shopOpensTheStoreAndASearchForEachCategory() {
		Intent intent = fromHome(R.id.shop_gear);
		assertEquals(ShopOnAmazon.class.getName(), intent.getComponent().getClassName());
		ShopOnAmazon shop = Robolectric.buildActivity(ShopOnAmazon.class, intent).setup().get();
		String key = shop.getString(R.string.amazonAPIKey);
		List<Button> buttons = all(shop.findViewById(android.R.id.content), Button.class, new ArrayList<>());
		// Ten buttons: the home page button first, then the categories.
		assertEquals(10, buttons.size());
		for (Button button : buttons) {
			button.performClick();
			Intent browser = shadowOf(shop).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			Uri page = browser.getData();
			assertEquals(key, page.getQueryParameter("tag"));
			// Comparing by reference works because both values come from the same list.
			if (button == buttons.get(0)) {
				// The home page button opens the store's home page.
				assertEquals("https://www.amazon.com/?tag=" + key, page.toString());
			} else {
				// Each category searches for the term that it shows.
				assertEquals("/s", page.getPath());
				// Each category search term is the button's own label, read from the k parameter.
				assertEquals(button.getText().toString(), page.getQueryParameter("k"));
			}
		}
	}
}
