/*
 * Shows the upgrade screen for a one-time "for life" item bought through Amazon In-App Purchasing.
 * onCreate hides the subscription parts of the shared layout, reads the paid flag from
 * preferences, registers this activity as the purchase listener and asks for the user's full
 * purchase history. The button either starts a purchase or, once paid, closes the screen. Both
 * purchase callbacks funnel a matching receipt into userPaidForUpgrade, which saves the flags,
 * turns the screen green and relabels the button.
 */
package talnefen.knittingbuddy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestStatus;

public class PurchaseUpgradeAmazon extends Activity implements PurchasingListener
{
	/**
	 * Every receipt is compared against this SKU. Receipts for any other SKU are ignored in both
	 * callbacks.
	 */
	private static final String ITEM_ID = "knitting_buddy_pro_for_life";
	
	/**
	 * SyncData and the tests read the same preferences file, so flags written here are the ones
	 * they see.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Read in onCreate and set to true only by userPaidForUpgrade. It decides whether the button
	 * buys or closes.
	 */
	private boolean userHasPaidForKnittingBuddyPro;

	private Button buyLevel2Button;
		
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.purchase_upgrade);
		
		// The layout also carries subscription text and sections. Clearing and hiding them leaves
		// only the for-life offer.
		TextView tv = (TextView) findViewById (R.id.remain_on_this_page);
		tv.setText("");
		
		LinearLayout layout = (LinearLayout) findViewById (R.id.dont_like_subscription_layout);
		layout.setVisibility(View.GONE);
		
		layout = (LinearLayout) findViewById (R.id.start_upgrade_for_life_layout);
		layout.setVisibility(View.GONE);
		
		buyLevel2Button = (Button) findViewById(R.id.start_upgrade);
		buyLevel2Button.setText(R.string.start_upgrade_for_life);

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = getSharedPreferences (PREFS_NAME, 0);
        userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
	  
		// The listener must be registered before any request, or the responses have nowhere to go.
		PurchasingService.registerListener(this, this);
		
		// Passing true asks for every receipt, not only the changes since the last call. This way
		// an earlier purchase is found again.
		PurchasingService.getPurchaseUpdates(true);
	}
	
	public void onBuyMagazineMonthlyClick(View v)
   {        
			// After a successful callback this flag is true, so the same button, now labelled
			// Close, shows a toast and finishes.
			if(userHasPaidForKnittingBuddyPro == false)
			{				
				PurchasingService.purchase(ITEM_ID);
			}
			else
			{
	        	Toast.makeText(this, getString(R.string.upgrade_successful), Toast.LENGTH_SHORT).show();
				finish();
			}			
   }

	private void userPaidForUpgrade ()
	{
		userHasPaidForKnittingBuddyPro = true;
        SharedPreferences savedInfo = getSharedPreferences (PREFS_NAME, 0);
        SharedPreferences.Editor editor = savedInfo.edit ();
        // commit writes synchronously, so the flags are on disk before the screen changes.
        editor.putLong ("userPurchasedKnittingBuddyProAt", System.currentTimeMillis());		
		  editor.putBoolean ("userHasPaidForKnittingBuddyPro", userHasPaidForKnittingBuddyPro);
		  editor.putBoolean("userHasFreeKnittingBuddyProForLife", true);		  
		  editor.commit ();

		  // The green background and the relabelled button are the only visible sign that the
		  // upgrade took.
		  LinearLayout layout = (LinearLayout)  findViewById(R.id.purchaseUpgrade);
     	  layout.setBackgroundColor(Color.GREEN);
     	  
     	  Button b = (Button) findViewById(R.id.start_upgrade);
     	  b.setText(getString(R.string.word_close));
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}
	
	/************
	 *  When the user tries to make a purchase, this method is called.
	 */
	@Override
	public void onPurchaseResponse(PurchaseResponse response) 
	{		
		RequestStatus status = response.getRequestStatus();
		
		// ALREADY_PURCHASED also unlocks. The null check guards the getSku call.
		if ((status == RequestStatus.SUCCESSFUL || status == RequestStatus.ALREADY_PURCHASED) 
				&& response.getReceipt() != null && ITEM_ID.equals(response.getReceipt().getSku()))
		{			
			userPaidForUpgrade ();
		}		
	}
	
	/****************
	 * Receives the user's purchases; the for-life item among them means the upgrade was already bought.
	 */
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) 
	{		
		// Any other status leaves the stored state unchanged.
		if (response.getRequestStatus() == RequestStatus.SUCCESSFUL) 
		{
			for (Receipt receipt : response.getReceipts()) 
			{
				// Each matching receipt writes the same values again.
				if (ITEM_ID.equals(receipt.getSku())) 
				{
					userPaidForUpgrade ();
				} 				
			}
		}
	}	
}
