/*
 * Sells the Pro upgrade as a single lifetime item through the Samsung IAP helper, reusing the
 * purchase_upgrade layout with the subscription views hidden. onCreate loads the stored paid flag
 * and asks the helper for the item inbox of GROUP_ID; this activity receives both the inbox and
 * the payment callbacks. A non-empty inbox and a successful payment both go through
 * userPaidForUpgrade. That method stores the flags in MyPrefsFile and relabels the button to
 * close, because clicks finish the activity once the flag is set.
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

import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public class PurchaseUpgradeSamsung extends Activity implements OnPaymentListener, OnGetInboxListener
{
	View view;
	
	private static final int MODE = 0;
	
	private static final String GROUP_ID = "100000104174";
	private static final String ITEM_ID = "knitting_buddy_pro_for_life";
	
	private SamsungIapHelper mIapHelper = null;
	
	/**
	 * Paging and date bounds passed to getItemInboxList: entries numbered 1 through 15 within the
	 * window from mStartDate to mEndDate.
	 */
	private int mStartNum = 1;
	private int mEndNum = 15;
	private String mStartDate = "20140101";
	private String mEndDate = "30140101"; // far in the future
	
	public static final String PREFS_NAME = "MyPrefsFile";
	private boolean userHasPaidForKnittingBuddyPro;

	private Button buyLevel2Button;
		
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.purchase_upgrade);
		
		TextView tv = (TextView) findViewById (R.id.remain_on_this_page);
		tv.setText("");
		
		LinearLayout layout = (LinearLayout) findViewById (R.id.dont_like_subscription_layout);
		layout.setVisibility(View.GONE);
		
		layout = (LinearLayout) findViewById (R.id.start_upgrade_for_life_layout);
		layout.setVisibility(View.GONE);
		
		buyLevel2Button = (Button) findViewById(R.id.start_upgrade);
		buyLevel2Button.setText(R.string.start_upgrade_for_life);

        SharedPreferences settings = getSharedPreferences (PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit ();
        // Reading the flag stored by an earlier purchase lets a returning owner's click close the
        // screen rather than start another payment.
        userHasPaidForKnittingBuddyPro = settings.getBoolean("userHasPaidForKnittingBuddyPro", false);
        editor.commit ();
	  
		mIapHelper = SamsungIapHelper.getInstance(this, MODE);
		
		// Results arrive through onGetItemInbox, because this activity is passed as the listener.
		mIapHelper.getItemInboxList(GROUP_ID, mStartNum, mEndNum, mStartDate, mEndDate, this);
	}

	@Override
   protected void onResume ()
   {
      super.onResume ();
   }
	
	public void onPurchaseUpgrade(View v)
	{			
		mIapHelper.startPayment(GROUP_ID, ITEM_ID, true, this);		
	}
	
	@Override
	public void onDestroy()
	{
	   super.onDestroy();
	}
	
	/**
	 * Pays only while the flag is false. Once the stored value or userPaidForUpgrade has set it, a
	 * click shows the success toast and finishes.
	 */
	public void onBuyMagazineMonthlyClick(View v)
   {        
			if(userHasPaidForKnittingBuddyPro == false)
			{				
				onPurchaseUpgrade(v);
			}
			else
			{
	        	Toast.makeText(this, getString(R.string.upgrade_successful), Toast.LENGTH_SHORT).show();
				finish();
			}			
   }
	

	/**
	 * Unlike the Play Store path, this always overwrites the purchase time and sets the for-life
	 * flag, because the only item sold here is the lifetime one.
	 */
	private void userPaidForUpgrade ()
	{
		userHasPaidForKnittingBuddyPro = true;
        SharedPreferences savedInfo = getSharedPreferences (PREFS_NAME, 0);
        SharedPreferences.Editor editor = savedInfo.edit ();
        editor.putLong ("userPurchasedKnittingBuddyProAt", System.currentTimeMillis());		
		  editor.putBoolean ("userHasPaidForKnittingBuddyPro", userHasPaidForKnittingBuddyPro);
		  editor.putBoolean("userHasFreeKnittingBuddyProForLife", true);		  
		  editor.commit ();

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
	 *
	 *  When the user tries to make a payment, this method is called.
	 */
	@Override
	public void onPayment(ErrorVo errorVO, PurchaseVo purchaseVO ) 
	{		
		int errorCode = errorVO.getErrorCode();
		
		// Any nonzero error code is ignored and leaves the screen unchanged.
		if(errorCode == 0) // then the purchase was successful
		{			
			userPaidForUpgrade ();
		}		
	}
	
	/****************
	 * Receives the item inbox; a non-empty inbox means the upgrade was already bought.
	 */
	@Override
	public void onGetItemInbox(ErrorVo errorVO, ArrayList<InboxVo> inboxList) 
	{		
		// A null errorVO or a nonzero code leaves the paid flag as it was loaded in onCreate.
		if (errorVO != null) 
		{
			int errorCode = errorVO.getErrorCode();

			/**
			 * Unlock the upgrade when the inbox query succeeded and returned items.
			 */
			if (errorCode == 0) 
			{
				
				// Any entry in the group's inbox unlocks the upgrade; entries are not compared
				// with ITEM_ID.
				if (inboxList != null && 0 < inboxList.size()) 
				{
					userPaidForUpgrade ();
				} 				
			}
		}

	}	
}
