/*
 * Sells the Pro upgrade through the Play Store in-app billing service and records ownership in the
 * shared preferences file MyPrefsFile. onCreate keeps both buy buttons disabled and binds the
 * service. Once mServiceConn reports the connection, it enables the buttons and queries owned
 * subscriptions and one-time items; any recognised product marks the user as paid, turns the
 * layout green and disables the buttons again. The two click handlers fetch a buy intent from the
 * connected service and launch it with request code 1001, and onActivityResult parses the returned
 * purchase and stores the same flags. mService is null before connection and after disconnection,
 * so the buy handlers and onDestroy check it, and the two ownership checks run only from
 * onServiceConnected.
 */
package talnefen.knittingbuddy;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUpgradeGoogle extends Activity
{
	View view;
	
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String ITEM_ID_LIST = "GoogleItemIDList";
	/**
	 * Set true by whichever path finds a matching purchase, then persisted under the key of the
	 * same name in MyPrefsFile.
	 */
	private boolean userHasPaidForKnittingBuddyPro; // we must also check with Google first before letting them get past this point
	private boolean userHasFreeKnittingBuddyProForLife;

	 GoogleAnalytics analytics;
	 Tracker tracker;
	
	private Button buyLevel2Button;
	private Button buyLevel2ButtonLife;
	
	IInAppBillingService mService;
	
	/**
	 * Five subscription product IDs are accepted as proof of purchase by checkOwnedItemsSubs and
	 * onActivityResult, but only GOOGLE_SKU_4 is offered for a new subscription; GOOGLE_SKU_LIFE
	 * is the one-time item sold by onUpgradeForLife.
	 */
	static final String GOOGLE_SKU = "knitting_buddy_pro_1_year_subscription";
	static final String GOOGLE_SKU_1 = "knitting_buddy_pro_one_year_subscription";
	static final String GOOGLE_SKU_2 = "knitting_buddy_pro_yearly_subscription";
	static final String GOOGLE_SKU_3 = "2015_start_knitting_buddy_pro_subscription";
	static final String GOOGLE_SKU_4 = "2016_start_knitting_buddy_pro_subscription";
	static final String GOOGLE_SKU_LIFE = "knitting_buddy_pro_for_life"; 
	
	/**
	 * The buttons are enabled before the two checks run, and that order matters: a check that
	 * finds an owned product disables them again, so the reverse order would leave an owner able
	 * to buy a second time.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
	   @Override
	   public void onServiceDisconnected(ComponentName name) {
	       // Cleared so the buy handlers show a toast instead of calling a dead binder, and so
	       // onDestroy skips unbinding.
	       mService = null;
	       buyLevel2Button.setEnabled(false);
	       buyLevel2ButtonLife.setEnabled(false);
	   }

	   @Override
	   public void onServiceConnected(ComponentName name,
	      IBinder service) {
	       mService = IInAppBillingService.Stub.asInterface(service);
	       buyLevel2Button.setEnabled(true);
	       buyLevel2ButtonLife.setEnabled(true);	       
	       checkOwnedItemsSubs();
	       checkOwnedItemsInApp();	       
	   }
	};
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.purchase_upgrade);
		
		buyLevel2Button = (Button) findViewById(R.id.start_upgrade);
		// Both buttons stay disabled until onServiceConnected, because their handlers need a bound
		// mService.
		buyLevel2Button.setEnabled(false);
		buyLevel2ButtonLife = (Button) findViewById(R.id.start_upgrade_for_life);
		buyLevel2ButtonLife.setEnabled(false);
		Intent serviceIntent =
		       new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Since Android 5.0, bindService rejects implicit intents, so the Play Store package is
		// set explicitly.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
	       // ---------------------- Google Analytics -----------------
		GoogleAnalytics analytics = GoogleAnalytics.getInstance (this);
		// Only errors from the analytics library are logged, and one screen-view hit named after
		// this activity is sent each time it is created.
		analytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.ERROR);
		Tracker tracker = analytics.newTracker (R.xml.analytics);
		tracker.enableAdvertisingIdCollection (true);
      tracker.setScreenName (this.getLocalClassName ());
      tracker.send (new HitBuilders.AppViewBuilder().build());
	       //------------- End Google Analytics --------------------------------------------
	}
	
	/**
	 * Queries purchases of type subs with billing API version 3 and grants the upgrade if any
	 * returned product ID is one of the five subscription IDs. It does not check mService itself,
	 * so it must only run while the service is connected. The null continuation token asks for the
	 * first page of results.
	 */
	public void checkOwnedItemsSubs ()
	{
		try 
		{
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "subs", null);

			// Zero is the billing API's success code; any other code leaves all state untouched
			// without telling the user.
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) 
			{
			   ArrayList<String> ownedSkus =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			   ArrayList<String>  purchaseDataList =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			   ArrayList<String>  signatureList =
			      ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			   String continuationToken =
			      ownedItems.getString("INAPP_CONTINUATION_TOKEN");

			   // The three lists are parallel, so index i names the same purchase in each.
			   for (int i = 0; i < purchaseDataList.size(); ++i) 
			   {
			      String purchaseData = purchaseDataList.get(i);
			      String signature = signatureList.get(i);
			      String sku = ownedSkus.get(i);
			      if (sku.equals(GOOGLE_SKU) || sku.equals(GOOGLE_SKU_1) || sku.equals(GOOGLE_SKU_2) || sku.equals(GOOGLE_SKU_3) || sku.equals(GOOGLE_SKU_4))
			      {
		   	      userHasPaidForKnittingBuddyPro = true;
		   	      SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		   	      SharedPreferences.Editor editor = settings.edit();
				      // The purchase time is refreshed only if the stored one is missing or at
				      // least 1471228928 ms old. With nothing stored, the default 0 makes the
				      // difference the whole current epoch time, so now is written. A value stored
				      // 1000 ms ago gives a difference of 1000, below the threshold, so it is
				      // kept.
				      long userPurchasedKnittingBuddyProAt = settings.getLong("userPurchasedKnittingBuddyProAt", 0);					
				      if ((System.currentTimeMillis() - userPurchasedKnittingBuddyProAt) >= 1471228928L)
		            {							
					      editor.putLong("userPurchasedKnittingBuddyProAt", System.currentTimeMillis());		
				      }
						editor.putBoolean("userHasPaidForKnittingBuddyPro", userHasPaidForKnittingBuddyPro);
					   // commit writes synchronously on this thread before the UI changes below.
					   editor.commit();
	
					   // The green background and disabled buttons show that the upgrade is owned
					   // and block a second purchase.
					   LinearLayout layout = (LinearLayout)  findViewById(R.id.purchaseUpgrade);
				      layout.setBackgroundColor(Color.GREEN);
				      
				      buyLevel2Button.setEnabled(false);
				      buyLevel2ButtonLife.setEnabled(false);
			      }
			   }
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as checkOwnedItemsSubs but for one-time items of type inapp. It matches only
	 * GOOGLE_SKU_LIFE and also stores the for-life flag as true.
	 */
	public void checkOwnedItemsInApp ()
	{
		try 
		{
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) 
			{
			   ArrayList<String> ownedSkus =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			   ArrayList<String>  purchaseDataList =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			   ArrayList<String>  signatureList =
			      ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			   String continuationToken =
			      ownedItems.getString("INAPP_CONTINUATION_TOKEN");

			   for (int i = 0; i < purchaseDataList.size(); ++i) 
			   {
			      String purchaseData = purchaseDataList.get(i);
			      String signature = signatureList.get(i);
			      String sku = ownedSkus.get(i);
			      if (sku.equals(GOOGLE_SKU_LIFE))
			      {
		   	      userHasPaidForKnittingBuddyPro = true;
		   	      SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		   	      SharedPreferences.Editor editor = settings.edit();
				      long userPurchasedKnittingBuddyProAt = settings.getLong("userPurchasedKnittingBuddyProAt", 0);					
				      if ((System.currentTimeMillis() - userPurchasedKnittingBuddyProAt) >= 1471228928L)
		            {							
					      editor.putLong("userPurchasedKnittingBuddyProAt", System.currentTimeMillis());		
				      }
						editor.putBoolean("userHasPaidForKnittingBuddyPro", userHasPaidForKnittingBuddyPro);
	
						// Only the lifetime item sets this flag here; nothing in this method
						// clears it.
						editor.putBoolean("userHasFreeKnittingBuddyProForLife", true);
		   	      
					   editor.commit();
	
					   LinearLayout layout = (LinearLayout)  findViewById(R.id.purchaseUpgrade);
				      layout.setBackgroundColor(Color.GREEN);
				      
				      buyLevel2Button.setEnabled(false);
					   buyLevel2ButtonLife.setEnabled(false);
			      }
			   }

			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	 @Override
   protected void onResume ()
   {
      super.onResume ();
   }
	 
	 /**
	  * Starts the purchase of the GOOGLE_SKU_4 subscription. Each step that can come back empty
	  * (no connection, no package name, no bundle, no BUY_INTENT) shows a short toast and stops.
	  * RemoteException and SendIntentException are only printed. The result arrives in
	  * onActivityResult under request code 1001.
	  */
	 public void onBuyMagazineMonthlyClick(View v)
    {
    	if(mService == null)
    	{
    		Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		try {
				if(this.getPackageName() == null)
				{
					Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Passes API version 3, item type subs and a developer payload string; the
					// returned bundle carries the purchase flow as a PendingIntent.
					Bundle buyIntentBundle = mService.getBuyIntent(3, this.getPackageName(), GOOGLE_SKU_4, "subs", "bGoa+V7g/yqDXvKRqq+JTFn5uQZbPiQJo4pf9RzJ");
		    		
		    		if(buyIntentBundle == null)
		    		{
		    			Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
		    		}
		    		else
		    		{
		    			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		        		
		        		try 
						{
		        			if(pendingIntent == null)
		        			{
		        				Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
		        			}
		        			else
		        			{
		        				// Request code 1001 is what onActivityResult checks. The zero
		        				// mask, values and extra flags leave the empty fill-in intent
		        				// unmodified.
		        				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		        			}
						} 
		        		catch (IntentSender.SendIntentException e) 
		        		{
		        			e.printStackTrace();
						}
		        		catch(Exception e)
		        		{
		        			Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
		        		}
		    		}
				}				
			} 
    		catch (RemoteException e) 
    		{
    			e.printStackTrace();
			}    		
    	}     	
    }
    
    /**
     * Same flow as onBuyMagazineMonthlyClick but for the one-time GOOGLE_SKU_LIFE item of type
     * inapp. It shares request code 1001, so one result handler serves both.
     */
    public void onUpgradeForLife(View v)
    {
    	if(mService == null)
    	{
    		Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		try {
				if(this.getPackageName() == null)
				{
					Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Bundle buyIntentBundle = mService.getBuyIntent(3, this.getPackageName(), GOOGLE_SKU_LIFE, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn5uQZbPiQJo4pf9RzJ");
		    		
		    		if(buyIntentBundle == null)
		    		{
		    			Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
		    		}
		    		else
		    		{
		    			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		        		
		        		try 
						{
		        			if(pendingIntent == null)
		        			{
		        				Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
		        			}
		        			else
		        			{
		        				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		        			}
						} 
		        		catch (IntentSender.SendIntentException e) 
		        		{
		        			e.printStackTrace();
						}
		        		catch(Exception e)
		        		{
		        			Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
		        		}
		    		}
				}				
			} 
    		catch (RemoteException e) 
    		{
    			e.printStackTrace();
			}    		
    	}     	
    }
    
    /**
     * Handles the return from either purchase flow. Only request code 1001 with RESULT_OK is acted
     * on. The product ID is read from the purchase JSON, and any of the six known IDs unlocks the
     * upgrade. A malformed JSON string is printed and otherwise ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	if (requestCode == 1001) 
    	{           
             int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
             String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
             String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
             
             if (resultCode == RESULT_OK) 
             {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                       
			           if (sku.equals(GOOGLE_SKU) || sku.equals(GOOGLE_SKU_1) || sku.equals(GOOGLE_SKU_2) || sku.equals(GOOGLE_SKU_3) || sku.equals(GOOGLE_SKU_4) || sku.equals(GOOGLE_SKU_LIFE))
			           {
		        	      userHasPaidForKnittingBuddyPro = true;
		        	      SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		        	      SharedPreferences.Editor editor = settings.edit();
					      long userPurchasedKnittingBuddyProAt = settings.getLong("userPurchasedKnittingBuddyProAt", 0);					
					      if ((System.currentTimeMillis() - userPurchasedKnittingBuddyProAt) >= 1471228928L)
			            {							
						      editor.putLong("userPurchasedKnittingBuddyProAt", System.currentTimeMillis());		
					      }
							editor.putBoolean("userHasPaidForKnittingBuddyPro", userHasPaidForKnittingBuddyPro);
							
							// The for-life flag is written on every successful purchase: true for
							// GOOGLE_SKU_LIFE and false otherwise. Buying a subscription such as
							// 2016_start_knitting_buddy_pro_subscription therefore overwrites a
							// previously stored true.
							if (sku.equals(GOOGLE_SKU_LIFE))
				            {
								editor.putBoolean("userHasFreeKnittingBuddyProForLife", true);
				      		}
				            else
				            {
								editor.putBoolean("userHasFreeKnittingBuddyProForLife", false);
				            }
		        	      
						   editor.commit();
		
						   LinearLayout layout = (LinearLayout)  findViewById(R.id.purchaseUpgrade);			
					      layout.setBackgroundColor(Color.GREEN);
					      
					      buyLevel2Button.setEnabled(false);
					      buyLevel2ButtonLife.setEnabled(false);
			           }
	              } 
	              catch (JSONException e) 
					{								
	                  e.printStackTrace();			
	              }
             }
    	}   	
    }
   
   /**
    * Unbinds only while mService is set, so no unbind happens before connection or after
    * onServiceDisconnected.
    */
   @Override
	public void onDestroy ()
   {
      super.onDestroy();
      
     if (mService != null) 
     {
	       unbindService(mServiceConn);
	   }
   }
   
	/**
	 * Finishes instead of using the default back handling so the slide_out_right exit animation
	 * can run, with no enter animation (0) for the screen underneath.
	 */
	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}
		
}
