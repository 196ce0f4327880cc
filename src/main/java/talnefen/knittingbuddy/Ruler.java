/*
 * Draws a physical-scale ruler on screen from the display metrics. onCreate sends an analytics
 * screen view and converts the screen's pixel size to inches using the reported DPI. It then fills
 * the RelativeLayout with one TextView per tick: inches in sixteenths down the left edge and
 * centimetres in millimetres down the right. Each tick's position comes from a top margin computed
 * from pixels per inch, and its length is a dash string that grows with the size of the division.
 */
package talnefen.knittingbuddy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Ruler extends Activity
{
	public static final String PREFS_NAME = "MyPrefsFile";
	private boolean userHasPaidForKnittingBuddyPro;
	
	 GoogleAnalytics analytics;
	 Tracker tracker;
	
	DisplayMetrics dm;
	    
	double x; // width in inches
	double y; // height in inches

	int numberOfSixteenths;
	int numberOfCentimeters;
	
	RelativeLayout rlMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	 super.onCreate(savedInstanceState);
	
    // ---------------------- Google Analytics -----------------
	GoogleAnalytics analytics = GoogleAnalytics.getInstance (this);
	analytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.ERROR);
	Tracker tracker = analytics.newTracker (R.xml.analytics);
	tracker.enableAdvertisingIdCollection (true);
   tracker.setScreenName (this.getLocalClassName ());
   tracker.send (new HitBuilders.AppViewBuilder().build());
    //------------- End Google Analytics --------------------------------------------
	
	 setContentView(R.layout.ruler);
	 
	 dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    
    // Integer pixels divided by float DPI gives inches; for example, 1920 px at 480 ydpi makes y
    // equal 4.0.
    x = dm.widthPixels / dm.xdpi;
    y = dm.heightPixels / dm.ydpi;
    
    rlMain = (RelativeLayout) findViewById(R.id.ruler_layout);
    
    
    loadInchRulerFromZero(); 
    loadCentimeterRuler();
    
	}
	
	/**
	 * Puts the inches label 100 px above and to the left of the screen centre, in a 500 by 500
	 * box.
	 */
	private void loadWords()
	{
		 TextView tv = new TextView(this);
		
		 RelativeLayout.LayoutParams rlParams =  new RelativeLayout.LayoutParams(500, 500);
	    rlParams.leftMargin = (dm.widthPixels / 2) - 100;
	    rlParams.topMargin = (dm.heightPixels / 2) - 100;
	    tv.setText(R.string.inches);
	    
		 rlMain.addView(tv, rlParams);
	}
	
	private void loadInchRulerFromZero()
	{
		// One tick per sixteenth of the screen height, truncated: a y of 4.0 gives 64 ticks.
		numberOfSixteenths = (int) (16 * y);
		
		int modNumber;
		
		for(int i=0; i<numberOfSixteenths; i++)
		{			 
			modNumber = i % 16;
			
			TextView tv = new TextView(this);
			
			 RelativeLayout.LayoutParams rlParams =  new RelativeLayout.LayoutParams(500, 500);
		    rlParams.leftMargin = 0;
			 	 // Pixels per inch times i, then divided by 16 in integer steps. At 1920 px over
			 	 // 4.0 inches, i = 16 gives 16*1920/4 = 7680, then 480 px, exactly one inch down.
			 	 int topMargin = (int) (i * dm.heightPixels / y);
			 	 topMargin = topMargin / 16;
		    rlParams.topMargin = topMargin;
		    
		    // The dash count marks the division: 16 dashes plus the inch number at whole inches, 8
		    // at halves, 4 at quarters, 2 at eighths and 1 at sixteenths. The label (i+16)/16-1
		    // equals i/16, so i = 32 reads 2.
		    switch (modNumber) {
	        case 0: 
	        	 tv.setText("---------------- " + (( i + 16) / 16 - 1));
	            break;
	        case 1: 
	        	 tv.setText("-");
	            break;
	        case 2:  
	        	 tv.setText("--");
	            break;
	        case 3: 
	        	 tv.setText("-");
	            break;
	        case 4: 
	        	 tv.setText("----");
	            break;
	        case 5: 
	        	 tv.setText("-");
	            break;
	        case 6: 
	        	 tv.setText("--");
	            break;
	        case 7: 
	        	 tv.setText("-");
	            break;
	        case 8: 
	        	 tv.setText("--------");
	            break;
	        case 9: 
	        	 tv.setText("-");
	            break;
	        case 10: 
	        	 tv.setText("--");
	            break;
	        case 11:  
	        	 tv.setText("-");
	            break;
	        case 12:  
	        	 tv.setText("----");
	            break;
	        case 13: 
	        	 tv.setText("-");
	            break;
	        case 14: 
	        	 tv.setText("--");
	            break;
	        case 15: 
	        	 tv.setText("-");
		    }
		    
		    tv.setTextColor(Color.BLACK);
		    rlMain.addView(tv, rlParams);
		}
	}
	
	/**
	 * Same placement as loadInchRulerFromZero, with the dash pattern shifted one index earlier.
	 * Indices 15, 31 and so on get the long mark labelled (i+16)/16, so i = 15 reads 1 and i = 31
	 * reads 2. No text colour is set here.
	 */
	private void loadInchRuler()
	{
		numberOfSixteenths = (int) (16 * y);
		
		int modNumber;
		
		for(int i=0; i<numberOfSixteenths; i++)
		{			 
			modNumber = i % 16;
			
			TextView tv = new TextView(this);
			
			 RelativeLayout.LayoutParams rlParams =  new RelativeLayout.LayoutParams(500, 500);
		    rlParams.leftMargin = 0;
			 	 int topMargin = (int) (i * dm.heightPixels / y);
			 	 topMargin = topMargin / 16;
		    rlParams.topMargin = topMargin;
		    
		    switch (modNumber) {
	        case 0: 
	        	 tv.setText("-");
	            break;
	        case 1: 
	        	 tv.setText("--");
	            break;
	        case 2:  
	        	 tv.setText("-");
	            break;
	        case 3: 
	        	 tv.setText("----");
	            break;
	        case 4: 
	        	 tv.setText("-");
	            break;
	        case 5: 
	        	 tv.setText("--");
	            break;
	        case 6: 
	        	 tv.setText("-");
	            break;
	        case 7: 
	        	 tv.setText("--------");
	            break;
	        case 8: 
	        	 tv.setText("-");
	            break;
	        case 9: 
	        	 tv.setText("--");
	            break;
	        case 10: 
	        	 tv.setText("-");
	            break;
	        case 11:  
	        	 tv.setText("----");
	            break;
	        case 12: 
	        	 tv.setText("-");
	            break;
	        case 13: 
	        	 tv.setText("--");
	            break;
	        case 14: 
	        	 tv.setText("-");
	            break;
	        case 15: 
	        	 tv.setText("---------------- " + (( i + 16) / 16));
		    }
		    
		   
		    rlMain.addView(tv, rlParams);
		}
	}
	
	private void loadCentimeterRuler()
	{
		// Millimetres in the screen height, truncated: 4.0 inches is 101.6 mm, giving 101 ticks.
		int numberOfMillimeters = (int) (2.54 * y * 10);
		
		int modNumber;
		
		
		
		for(int i=0; i<numberOfMillimeters; i++)
		{			 
			modNumber = i % 10;
			
			TextView tv = new TextView(this);
			
			 RelativeLayout.LayoutParams rlParams =  new RelativeLayout.LayoutParams(500, 500);
			 
		    // A 500 px wide view with right gravity ends its text at the screen's right edge; for
		    // example, the left margin is 580 on a 1080 px wide screen.
		    rlParams.leftMargin = dm.widthPixels - 500;
		    
			 	 // Here pixels per inch is computed in floating point before multiplying, then
			 	 // divided by 25.4 to get pixels per millimetre. At 480 px per inch, i = 10 gives
			 	 // 4800/25.4, stored as 188 px, about one centimetre.
			 	 int topMargin = (int) (i * (dm.heightPixels / y));
		    rlParams.topMargin = (int) (topMargin / 25.4);
		    
		    switch (modNumber) 
		    {
	        // Every tenth tick carries the centimetre number (i = 20 reads 2), every fifth gets a
	        // medium mark, and the rest get a short one.
	        case 0: 
	        	 tv.setText(i/10 + " " + "------------");
	            break;	        
	        case 5: 
	        	tv.setText("------");
	            break;	       
	        default: 
	        	tv.setText("---");
	            break;
		    }
		    
		    tv.setGravity(Gravity.RIGHT);
		    
		   
		    rlMain.addView(tv, rlParams);
		}
	}
	
	@Override
	public void onStart()
	{
	super.onStart();

	}

	@Override
	public void onStop()
	{
	super.onStop();

	}

	@Override
	public void onPause()
	{
	super.onPause();
	}

	@Override
	public void onDestroy()
	{
	   super.onDestroy();
	}
	
	
	/**
	 * Finishes with the slide_out_right exit animation and no enter animation for the screen
	 * underneath.
	 */
	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}

}
