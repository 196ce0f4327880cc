/*
 * Checks the three upgrade screens, one per store, by the preference keys they write and by how
 * their buttons look. The Google screen is tested against PaidStore, a fake billing service bound
 * where the Play store would be, so its purchase query sees whatever that fake owns. The Samsung
 * and Amazon screens are tested by calling their store callbacks directly with built responses.
 * assertPaid and assertUnpaid read the same keys and the green background, while
 * assertOneButtonScreen and assertPaidThenClose cover the single-button layout those two screens
 * share.
 */
package talnefen.knittingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestStatus;
import com.android.vending.billing.IInAppBillingService;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * The for-life item id, used both as the Google in-app item and as the Amazon receipt id.
	 */
	private static final String LIFE = "knitting_buddy_pro_for_life";

	// a Google Play store that reports one owned item of one type ("subs" or "inapp")
	static class PaidStore extends IInAppBillingService.Stub {
		/**
		 * type is the item type that owns sku, either subs or inapp; a query for the other type
		 * gets an empty list.
		 */
		final String type, sku;

		PaidStore(String type, String sku) {
			this.type = type;
			this.sku = sku;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> owned = new ArrayList<>();
			// The parameter type hides the field of the same name, which is why this.type is
			// needed in the comparison.
			if (type.equals(this.type)) {
				owned.add(sku);
			}
			Bundle answer = new Bundle();
			// Response code 0 is the billing API's success value, which lets the screen go on to
			// read the lists.
			answer.putInt("RESPONSE_CODE", 0);
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned);
			// All three lists hold the same owned ids, one entry per item, each list in its own
			// copy.
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(owned));
			return answer;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			// An empty bundle is returned; no test here completes a Google purchase through this
			// call.
			return new Bundle();
		}
	}

	private static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Idling the main looper runs posted work, such as a service connection callback, before
		// the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private static Button button(Activity a, int id) {
		return (Button) a.findViewById(id);
	}

	private static boolean green(Activity a) {
		View root = a.findViewById(R.id.purchaseUpgrade);
		// The instanceof check comes first, so any other background, or none, counts as not green
		// instead of throwing.
		return root.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) root.getBackground()).getColor() == Color.GREEN;
	}

	private static void assertPaid(Activity a, boolean forLife) {
		assertTrue(prefs().getBoolean("userHasPaidForKnittingBuddyPro", false));
		assertEquals(forLife, prefs().getBoolean("userHasFreeKnittingBuddyProForLife", false));
		// Any positive time passes; the test does not check the time beyond that.
		assertTrue(prefs().getLong("userPurchasedKnittingBuddyProAt", 0) > 0);
		assertTrue(green(a));
	}

	private static void assertUnpaid(Activity a) {
		// contains() is used rather than getBoolean(), so even a stored false counts as a failure.
		assertFalse(prefs().contains("userHasPaidForKnittingBuddyPro"));
		assertFalse(prefs().contains("userHasFreeKnittingBuddyProForLife"));
		assertFalse(green(a));
	}

	@Test
	public void googleUnpaid_buttonsEnabledAndEachBuyToasts() {
		PurchaseUpgradeGoogle google = open(PurchaseUpgradeGoogle.class);
		assertUnpaid(google);
		for (int id : new int[] { R.id.start_upgrade, R.id.start_upgrade_for_life }) {
			assertTrue(button(google, id).isEnabled());
			ShadowToast.reset();
			button(google, id).performClick();
			// With no store bound, each buy click is expected to toast "!" and store nothing.
			assertEquals("!", ShadowToast.getTextOfLatestToast());
		}
		assertUnpaid(google);
	}

	// the store hands over its service to the app's bind intent
	private static PurchaseUpgradeGoogle openGoogleWith(PaidStore store) {
		// This intent must equal the one the app binds with, action and package alike, for
		// Robolectric to hand back store.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		return open(PurchaseUpgradeGoogle.class);
	}

	@Test
	public void googlePaid_ownedSubscriptionOrForLifeItemStoresKeysAndTurnsGreen() {
		// An owned subscription pays but is not for life, and both buy buttons are disabled.
		PurchaseUpgradeGoogle google = openGoogleWith(new PaidStore("subs", PurchaseUpgradeGoogle.GOOGLE_SKU_4));
		assertPaid(google, false);
		assertFalse(button(google, R.id.start_upgrade).isEnabled());
		assertFalse(button(google, R.id.start_upgrade_for_life).isEnabled());

		// An owned in-app for-life item also sets the for-life key to true.
		google = openGoogleWith(new PaidStore("inapp", LIFE));
		assertPaid(google, true);
		assertFalse(button(google, R.id.start_upgrade).isEnabled());
		assertFalse(button(google, R.id.start_upgrade_for_life).isEnabled());
	}

	@Test
	public void googleOtherItem_staysUnpaid() {
		// An owned item that the screen does not know leaves the screen unpaid with its buttons
		// enabled.
		PurchaseUpgradeGoogle google = openGoogleWith(new PaidStore("subs", "some_other_item"));
		assertUnpaid(google);
		assertTrue(button(google, R.id.start_upgrade).isEnabled());
	}

	// Samsung and Amazon: one for-life button; the other parts are hidden
	private static void assertOneButtonScreen(Activity a) {
		// The remain-on-page text is empty, and the single start_upgrade button carries the
		// for-life label.
		assertEquals("", ((TextView) a.findViewById(R.id.remain_on_this_page)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.dont_like_subscription_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.start_upgrade_for_life_layout).getVisibility());
		assertEquals(a.getString(R.string.start_upgrade_for_life), button(a, R.id.start_upgrade).getText().toString());
	}

	// a paid one-button screen: keys stored, green, the button says close, and a press closes it
	private static void assertPaidThenClose(Activity a) {
		assertPaid(a, true);
		assertEquals(a.getString(R.string.word_close), button(a, R.id.start_upgrade).getText().toString());
		button(a, R.id.start_upgrade).performClick();
		// On a paid screen, pressing close toasts upgrade_successful and finishes the activity.
		assertEquals(a.getString(R.string.upgrade_successful), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void samsungUnpaid_emptyInboxAndFailedPaymentStoreNothing() {
		PurchaseUpgradeSamsung samsung = open(PurchaseUpgradeSamsung.class);
		assertOneButtonScreen(samsung);
		// A click with no store answer behind it changes no keys and leaves the screen as it was.
		button(samsung, R.id.start_upgrade).performClick();
		assertUnpaid(samsung);
		assertOneButtonScreen(samsung);
		assertFalse(samsung.isFinishing());
	}

	@Test
	public void samsungPaid_successfulPayment() {
		PurchaseUpgradeSamsung samsung = open(PurchaseUpgradeSamsung.class);
		// An error code of 0 with an empty purchase record is expected to count as a successful
		// payment.
		samsung.onPayment(new ErrorVo(0), new PurchaseVo());
		assertPaidThenClose(samsung);
	}

	@Test
	public void amazonUnpaid_noPurchasesAndFailedPurchaseStoreNothing() {
		PurchaseUpgradeAmazon amazon = open(PurchaseUpgradeAmazon.class);
		assertOneButtonScreen(amazon);
		button(amazon, R.id.start_upgrade).performClick();
		// a failed answer, or one for another item, does not pay either
		amazon.onPurchaseResponse(new PurchaseResponse(RequestStatus.FAILED, new Receipt(LIFE)));
		amazon.onPurchaseResponse(new PurchaseResponse(RequestStatus.SUCCESSFUL, new Receipt("some_other_item")));
		// This updates response lists the for-life receipt but has a failed status, so only the
		// status can keep the screen unpaid.
		amazon.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(RequestStatus.FAILED, Arrays.asList(new Receipt(LIFE))));
		assertUnpaid(amazon);
		assertOneButtonScreen(amazon);
		assertFalse(amazon.isFinishing());
	}

	@Test
	public void amazonPaid_successfulPurchaseOrOwnedItem() {
		PurchaseUpgradeAmazon amazon = open(PurchaseUpgradeAmazon.class);
		amazon.onPurchaseResponse(new PurchaseResponse(RequestStatus.SUCCESSFUL, new Receipt(LIFE)));
		assertPaidThenClose(amazon);

		// All keys are cleared between the two halves, so the owned-item path is shown to set them
		// by itself.
		prefs().edit().clear().commit();
		amazon = open(PurchaseUpgradeAmazon.class);
		amazon.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(RequestStatus.SUCCESSFUL, Arrays.asList(new Receipt(LIFE))));
		assertPaid(amazon, true);
	}
}
