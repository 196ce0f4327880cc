/*
 * Robolectric tests for the home screen, the first-launch setup and the help page. They check that
 * the first launch starts Help and InitialSetup once and stores the time and location. They also
 * check that each home button starts its screen or view intent, and that store links start only
 * when something resolves them. Banner requests are checked against their time gaps, and the pro
 * flag against the paid key. Every test reads and writes the "MyPrefsFile" preferences that the
 * activities use.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Mode 0 is private, the same file the app reads.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	/**
	 * setup carries the activity through create, start and resume.
	 */
	private MainScreen open() {
		return Robolectric.buildActivity(MainScreen.class).setup().get();
	}

	/**
	 * Returns null when the click started nothing; several asserts rely on that.
	 */
	private Intent clickAndGetStarted(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstLaunchRunsSetupAndHelpOnceAndStoresLocation() {
		MainScreen first = open();
		// Started intents come back in start order, with Help first and InitialSetup second.
		assertEquals(Help.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertEquals(InitialSetup.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// The first-launch time is kept and must stay the same on the second open.
		long firstTime = prefs().getLong("userFirstLoggedIntoAppTime", 0);
		assertTrue(firstTime > 0);
		assertTrue(prefs().getBoolean("userHasProvidedUserData", false));
		assertFalse(prefs().getBoolean("newUserShowInstructions", true));
		// With no last known location, the latitude is stored as -1.
		assertEquals(-1f, prefs().getFloat("usersLatitude", 0), 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.knittingBuddyTwo).getVisibility());

		// Before the second open, a network location is installed so that it gets stored. Both
		// values are exact in float, so a delta of 0 holds.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(45.5);
		location.setLongitude(-73.5);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		MainScreen second = open();
		// The flags from the first launch stop setup and help from starting again.
		assertNull(shadowOf(second).getNextStartedActivity());
		assertEquals(firstTime, prefs().getLong("userFirstLoggedIntoAppTime", 0));
		assertEquals(45.5f, prefs().getFloat("usersLatitude", 0), 0);
		assertEquals(-73.5f, prefs().getFloat("usersLongitude", 0), 0);
	}

	@Test
	public void initialSetupStoresTheAnswersAndDeclineStoresNone() {
		// Checks one radio button in each group, then continues.
		InitialSetup setup = Robolectric.buildActivity(InitialSetup.class).setup().get();
		((RadioButton) setup.findViewById(R.id.female)).setChecked(true);
		((RadioButton) setup.findViewById(R.id.age_41_65)).setChecked(true);
		((RadioButton) setup.findViewById(R.id.crochet)).setChecked(true);
		setup.findViewById(R.id.imageViewContinue).performClick();
		assertEquals("female", prefs().getString("gender", null));
		// The 41 to 65 band is stored as 53, its midpoint: (41 + 65) / 2 = 53.
		assertEquals(53, prefs().getInt("age", 0));
		assertEquals("crochet", prefs().getString("knitOrCrochetPreference", null));
		assertTrue(setup.isFinishing());

		// Cleared so the decline case starts with no keys at all.
		prefs().edit().clear().commit();
		InitialSetup declined = Robolectric.buildActivity(InitialSetup.class).setup().get();
		declined.findViewById(R.id.TextViewDecline).performClick();
		// Declining writes only the provided flag.
		assertEquals(1, prefs().getAll().size());
		assertTrue(prefs().getBoolean("userHasProvidedUserData", false));
		assertTrue(declined.isFinishing());
	}

	@Test
	public void helpOpensFromHomeAndClosesWithItsButton() {
		MainScreen screen = open();
		// Drops the intents from the first launch so the next one comes from the click.
		shadowOf(screen).clearNextStartedActivities();
		Intent help = clickAndGetStarted(screen, R.id.help);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		Help page = Robolectric.buildActivity(Help.class, help).setup().get();
		page.findViewById(R.id.closeHelp).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void eachHomeButtonStartsItsScreen() {
		MainScreen screen = open();
		shadowOf(screen).clearNextStartedActivities();
		// Pairs each button id with the activity class it should start.
		Object[][] buttons = {
				{ R.id.myProjects, MainActivity.class }, { R.id.myNeedles, NeedleTracker.class },
				{ R.id.myHooks, HookTracker.class }, { R.id.myYarns, YarnTracker.class },
				{ R.id.menu_settings_global, GlobalSettings.class }, { R.id.flashlight, Flashlight.class },
				{ R.id.ruler, Ruler.class }, { R.id.calculator_word, Calculator.class },
				{ R.id.upgrade, PurchaseUpgradeGoogle.class }, { R.id.menu_sync_data, SyncData.class },
				{ R.id.reference_charts, MainScreenReferenceCharts.class },
				{ R.id.reference_abbreviations, MainScreenReferenceAbbreviations.class },
				{ R.id.shop_gear, ShopOnAmazon.class } };
		for (Object[] button : buttons) {
			// Each started intent is read right after its click, so queued intents never mix.
			Intent started = clickAndGetStarted(screen, (Integer) button[0]);
			assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void linkButtonsOpenTheirPages() {
		MainScreen screen = open();
		shadowOf(screen).clearNextStartedActivities();
		// Pairs each link button with the exact URI its view intent must carry.
		Object[][] links = {
				{ R.id.shop, "http://www.cafepress.com/knittingbuddy" },
				{ R.id.like_on_facebook, "https://www.facebook.com/knittingbuddy" },
				{ R.id.you_tube_menu, "vnd.youtube:Lb_SD4crds0" },
				{ R.id.join_ravelry, "http://www.ravelry.com/groups/knitting-buddys-buddies" },
				{ R.id.knittingBuddyTwo, "https://play.google.com/store/apps/details?id=com.dorvolix.knittingtracker" } };
		for (Object[] link : links) {
			Intent started = clickAndGetStarted(screen, (Integer) link[0]);
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(link[1], started.getDataString());
		}

		// Contact wraps an email intent, typed message/rfc822, in a chooser.
		Intent chooser = clickAndGetStarted(screen, R.id.menu_contact_developer);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Knitting Buddy", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// with no store app nothing starts; with one, the market link does
		int[] storeButtons = { R.id.rate, R.id.grannyCalculator, R.id.sewAwesome };
		String[] apps = { "talnefen.knittingbuddy", "com.dorvolix.grannysquareplanner", "com.dorvolix.sewawesome" };
		for (int i = 0; i < storeButtons.length; i++) {
			assertNull(clickAndGetStarted(screen, storeButtons[i]));
			Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + apps[i]));
			ResolveInfo store = new ResolveInfo();
			store.activityInfo = new ActivityInfo();
			store.activityInfo.packageName = "com.android.vending";
			store.activityInfo.name = "Store";
			// The resolver matches this exact market intent, so each app id is registered one at a
			// time.
			shadowOf(screen.getPackageManager()).addResolveInfoForIntent(market, store);
			assertEquals(market.getData(), clickAndGetStarted(screen, storeButtons[i]).getData());
		}
	}

	@Test
	public void bannerRequestsWaitTheirGapsAndProUserFollowsPayment() {
		long now = System.currentTimeMillis();
		// Worked gaps: both last requests were 20 s ago. At open, the first kind is not skipped
		// and its time is refreshed to now. The second kind is skipped and left unchanged.
		prefs().edit().putLong("timeOfLastFacebookBannerRequest", now - 20000)
				.putLong("timeOfLastAmazonBannerRequest", now - 20000).commit();
		MainScreen screen = open();
		assertFalse(screen.skipFacebookBannerRequest);
		assertTrue(screen.skipAmazonBannerRequest);
		assertTrue(prefs().getLong("timeOfLastFacebookBannerRequest", 0) >= now);
		assertEquals(now - 20000, prefs().getLong("timeOfLastAmazonBannerRequest", 0));
		assertFalse(screen.proUser);

		// Setting the second time to 31 s ago lets it through, while the first kind, just
		// refreshed, is now skipped. So the second gap lies between 20 s and 31 s.
		prefs().edit().putLong("timeOfLastAmazonBannerRequest", now - 31000)
				.putBoolean("userHasPaidForKnittingBuddyPro", true).commit();
		screen.displayLocalBannerAd();
		assertTrue(screen.skipFacebookBannerRequest);
		assertFalse(screen.skipAmazonBannerRequest);
		assertTrue(prefs().getLong("timeOfLastAmazonBannerRequest", 0) >= now);
		// proUser is read again from the paid key on each banner call.
		assertTrue(screen.proUser);
	}

	@Test
	public void upgradeToastsForAPaidUser() {
		prefs().edit().putBoolean("userHasPaidForKnittingBuddyPro", true).commit();
		MainScreen screen = open();
		shadowOf(screen).clearNextStartedActivities();
		// A paid user starts nothing from upgrade and gets a toast instead.
		assertNull(clickAndGetStarted(screen, R.id.upgrade));
		assertEquals(screen.getString(R.string.subscription_already_owned), ShadowToast.getTextOfLatestToast());
	}
}
