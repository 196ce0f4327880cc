package talnefen.knittingbuddy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Calculator screen: spreads the difference between two stitch counts evenly along the larger
 * count and lists every stitch, marking where to increase or decrease.
 */
public class Calculator extends LocalAdvertisingActivity {
	
	GoogleAnalytics analytics;
	Tracker tracker;
	
	int increaseNumberStitches1;
	int increaseTimes1;

	
	int increaseNumberStitches2;
	int increaseTimes2;
	
	private boolean modeIsIncrease;
	
	TextView oddRepeat;
	TextView evenRepeat;
	
	public static final String PREFS_NAME = "MyPrefsFile";
	
	EditText fromNumberOfStitchesEditText;
	EditText toNumberOfStitchesEditText;

	View view;
	
	private String fromStitchNumberString;
	private String toStitchNumberString;
	
	
	private int fromStitchNumber;
	private int toStitchNumber;
	private PowerManager.WakeLock wl;
	
	
	private boolean userHasPaidForKnittingBuddyPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // Get the Google Analytics tracker
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
	      Tracker tracker = analytics.newTracker(R.xml.analytics);
	      tracker.enableAdvertisingIdCollection(true);
	      
	      // Track screen view
	      tracker.setScreenName(this.getLocalClassName());
	      tracker.send(new HitBuilders.AppViewBuilder().build());
	      
	      // Set view to calculator page
		setContentView(R.layout.calculator);
		
		// Display a local banner ad
		displayLocalBannerAd();
		
	}

	
	/**
	 * Callers pass the smaller count first and never two equal counts, so divideBy is at least 1.
	 * The loop lists stitches up to the larger count, which is the target when increasing and the
	 * original count when decreasing.
	 */
	public void performCalculations(int smallerStitchNumber, int largerStitchNumber){
		
		
    	LinearLayout calculatedStitchesLayout = (LinearLayout) findViewById(R.id.calculatedStitchesLayout);

    	calculatedStitchesLayout.removeAllViews(); //Added to allow for changing divisions without reloading the app
    	// Get the Number of divides, +/- stitches, and number of times to repeat each set
    	int divideBy = Math.abs(largerStitchNumber - smallerStitchNumber);
    	// Splits the smaller count into divideBy groups whose sizes differ by at most one. For 43
    	// to 50: divideBy 7, increaseTimes2 1, sizes 6 and 7, increaseTimes1 6, and 6*6 + 1*7 =
    	// 43.
    	increaseTimes2 = (smallerStitchNumber % divideBy);
    	increaseNumberStitches1 = ((smallerStitchNumber - increaseTimes2)/divideBy);
    	increaseNumberStitches2 = (increaseNumberStitches1 + 1);
    	increaseTimes1 = (divideBy - increaseTimes2);
    	
  	    	
    	int oddTimes, evenTimes, numberOfStitches, oddNumberStitches, evenNumberStitches, oddCount, evenCount, tempNumberStitches;
    	boolean decreaseAutoMarkNextNumber = false;
    	// The group whose repeat count increaseTimes2 is odd becomes the odd group. Otherwise
    	// group 1 is named odd whatever its own parity, e.g. 40 to 50 gives oddTimes 10 and
    	// evenTimes 0.
    	if(increaseTimes2 % 2 == 1){ // If increaseTimes2 is odd, it is the oddTime
    		oddTimes = increaseTimes2;
    		evenTimes = increaseTimes1;
    		oddNumberStitches = increaseNumberStitches2;
    		evenNumberStitches = increaseNumberStitches1;
    	}
    	else{ // If increaseTimes2 is even, it is evenTime
    		oddTimes = increaseTimes1;
    		evenTimes = increaseTimes2;
    		oddNumberStitches = increaseNumberStitches1;
    		evenNumberStitches = increaseNumberStitches2;
    		
    	}
    		
    	// Check if EVEN is odd (will happen if multiples) and need reversed
    	if(evenTimes % 2 == 1){ // If evenTimes is odd, we should reverse
    		// Either start leaves (evenTimes-1)/2 even gaps before the odd ones (5 or 6 both give
    		// 2), so the odd gaps sit near the middle of the row.
    		evenCount = 0;
    	}
    	else{ // Don't reverse (correct)
    		evenCount = 1; // Puts 2 evens in a row
    	}
    	
    	// Counters
    	numberOfStitches = 0;
    	// Starting at 1 makes oddCount > oddTimes true right after exactly oddTimes odd gaps.
    	oddCount = 1;

    	TextView oddRepeat = (TextView) findViewById(R.id.oddRepeat);
    	TextView evenRepeat = (TextView) findViewById(R.id.evenRepeat);
    	
    	// Update repeat instruction

    	String increase_word = getString(R.string.increase_word);
		if (modeIsIncrease == false){
			increase_word = getString(R.string.decrease_word);
		}

		
		    // With 40 to 50, evenTimes is 0, so the even line keeps the blank text set in
		    // onCalculateStitches.
		    if(oddTimes != 0 && oddNumberStitches != 0) // stops it from displaying zero instructions (buggy otherwise)
		    	oddRepeat.setText(increase_word + " " + oddNumberStitches + " " + getString(R.string.stitches_word) + " " + oddTimes + " " + getString(R.string.times_word));
		    
		    if(evenTimes != 0 && evenNumberStitches != 0) // stops it from displaying zero instructions (buggy otherwise)
	    	    evenRepeat.setText(increase_word + " " + evenNumberStitches + " " + getString(R.string.stitches_word) + " " + evenTimes + " " + getString(R.string.times_word));
    	    
		    
    	// Calculate the suggested spacing to divide up stitches
    	TextView suggestedSpacing = (TextView) findViewById(R.id.suggested_spacing);
		suggestedSpacing.setText(getString(R.string.suggested_spacing));
    	
		// The first gap is half a group, so marks start inside the row. For 40 to 50 the gap is
		// 4/2 = 2 and stitch 3 is the first mark.
		if(evenTimes != 0)
			tempNumberStitches = evenNumberStitches/2;
		else //This is for people who have odd numbers that they should not be counting by 2s
			tempNumberStitches = oddNumberStitches/2;

    	// Perform the actual calculation of stitches!
    	for(int i = 1; i <= largerStitchNumber; i++){
    		
    		TextView numberTextBox = new TextView(this);
    		numberTextBox.setText(" " + i);
    		numberTextBox.setTextSize(20);
    		numberTextBox.setGravity(Gravity.CENTER_VERTICAL);
    		
    		

    		// The marked stitch resets the counter without being counted, so each gap counts only
    		// plain stitches.
    		if(numberOfStitches == tempNumberStitches){ //Colors the starting stitch of repeat section
    			numberOfStitches = 0;
    			if(modeIsIncrease)
    			    numberTextBox.setTextColor(Color.MAGENTA); // Marks increase stitches in magenta
    			else{
    				numberTextBox.setTextColor(Color.RED);
    				// In decrease mode the stitch after a mark is also shown in red, since the
    				// flag is consumed on the next plain stitch.
    				decreaseAutoMarkNextNumber = true;
    			}
    		    numberTextBox.setTypeface(null, Typeface.BOLD);
    		    // Even gaps come first until the leading share is used, then the odd gaps, then
    		    // the remaining evens once oddCount passes oddTimes.
    		    if(evenTimes != 0 &&(evenCount < evenTimes/2 || oddCount > oddTimes)){
        			tempNumberStitches = evenNumberStitches;
        			evenCount++;
        		}
    		    else{
    		    	tempNumberStitches = oddNumberStitches;  		    	
    		    	oddCount++;
    			}

    		}
    		else{
    			numberOfStitches++;
    			numberTextBox.setTextColor(Color.BLACK); //Sets the color of regular stitches
    			// Clearing the flag limits the extra red to one stitch per mark.
    			if(modeIsIncrease == false && decreaseAutoMarkNextNumber){
    				decreaseAutoMarkNextNumber = false;
    				numberTextBox.setTextColor(Color.RED);
    				numberTextBox.setTypeface(null, Typeface.BOLD);
    			}
    		}  			
    		calculatedStitchesLayout.addView(numberTextBox);
    	}
	}

	/**
	 * Results are cleared first, so empty fields, equal counts or counts over the limit leave the
	 * screen blank. Equal counts match neither branch below.
	 */
	public void onCalculateStitches(View view) {

    	LinearLayout calculatedStitchesLayout = (LinearLayout) findViewById(R.id.calculatedStitchesLayout);
    	calculatedStitchesLayout.removeAllViews(); //Added to allow for changing divisions without reloading the app
    	// Clear the Repeat Instructions
    	TextView oddRepeat = (TextView) findViewById(R.id.oddRepeat);
    	TextView evenRepeat = (TextView) findViewById(R.id.evenRepeat);
    	TextView suggestedSpacing = (TextView) findViewById(R.id.suggested_spacing);
    	
    	oddRepeat.setText("");
    	evenRepeat.setText("");
    	suggestedSpacing.setText("");
    	
    	// Get the edittext section to listen for changes to number of stitches
    	fromNumberOfStitchesEditText = (EditText) findViewById(R.id.edit_text_from_stitches);
    	toNumberOfStitchesEditText = (EditText) findViewById(R.id.edit_text_to_stitches);

    	// Get the stitch number from fields
    	if (!fromNumberOfStitchesEditText.getText().toString().equals("") && !toNumberOfStitchesEditText.getText().toString().equals("")) {
			fromStitchNumber = Integer.parseInt(fromNumberOfStitchesEditText.getText().toString()); 
			toStitchNumber = Integer.parseInt(toNumberOfStitchesEditText.getText().toString()); 
			

			// If reasonable input, perform calculations, otherwise give user an error		
			  
		       if(fromStitchNumber < 500 && toStitchNumber < 500){ // Calculate Jumps as long as they have not entered too many stitches
				  // Decreasing swaps the arguments, so performCalculations always gets the smaller
				  // count first.
				  if(fromStitchNumber > toStitchNumber){ // Decreasing
					  modeIsIncrease = false;
					  performCalculations(toStitchNumber, fromStitchNumber);
				  }
				  else if(fromStitchNumber < toStitchNumber){ // Increasing
					  modeIsIncrease = true;
					  performCalculations(fromStitchNumber, toStitchNumber);
				  }
				  
			  }
			  else{ // Warn user that too many stitches have been entered
				  // Each stitch becomes its own TextView, so counts of 500 or more are refused
				  // rather than building that many views.
				  Toast.makeText(this, "Error: calculation stopped to avoid app freezing.  Check Stitch Numbers.", Toast.LENGTH_SHORT).show();


			  }
			  
			
			
			
		}
		
    	}
	
	


	
	/**
	 * A new wake lock is acquired on every resume and released in onPause, keeping the screen on
	 * only while this screen is in front.
	 */
	@Override
    public void onResume() {
        super.onResume();
        
        PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "tag");
		wl.acquire();
		
		
		// Load previous apps data
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		fromStitchNumberString = settings.getString("fromStitchNumberString", "40");
		toStitchNumberString = settings.getString("toStitchNumberString", "50");
		
		// Restored values of three or more characters fall back to the defaults, so restored
		// counts are at most two characters.
		if (fromStitchNumberString.length() >= 3) { // Default number (prevents crash if saved numbers too large to fit screen)
			fromStitchNumberString = "40";
		}
		if (toStitchNumberString.length() >= 3) { // Default number (prevents crash if saved numbers too large to fit screen)
			toStitchNumberString = "50";
		}
		
		fromNumberOfStitchesEditText = (EditText) findViewById(R.id.edit_text_from_stitches);
		toNumberOfStitchesEditText = (EditText) findViewById(R.id.edit_text_to_stitches);
		
		fromNumberOfStitchesEditText.setText(fromStitchNumberString);
		toNumberOfStitchesEditText.setText(toStitchNumberString);
		
		// Parsing is skipped for empty strings, which onPause can save.
		if (!fromStitchNumberString.equals("") && !toStitchNumberString.equals("")) {
		fromStitchNumber = Integer.parseInt(fromStitchNumberString);	
		toStitchNumber = Integer.parseInt(toStitchNumberString);	
		}
        
		// Recomputes on every resume so the list matches the restored numbers.
		onCalculateStitches(view);

	}
	
	
	@Override
    public void onStart() {
        super.onStart();
    }
    
	@Override
    public void onStop() {
        super.onStop();
    }
	
	/**
	 * The raw field text is saved, even when empty. commit() writes synchronously before the
	 * activity can be stopped.
	 */
	@Override
	public void onPause (){
		super.onPause();
		
		// Save user work in case app is minimized
		// Create a storage file for app data
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Store app data
		editor.putString("fromStitchNumberString", fromNumberOfStitchesEditText.getText().toString());
		editor.putString("toStitchNumberString", toNumberOfStitchesEditText.getText().toString());
		
	
		editor.commit();									   
		
		// The lock is released only if it is held, because releasing a lock that is not held
		// throws.
		if (wl != null) {
			if (wl.isHeld()) {
				wl.release();
			}
		}		
		
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();

    }
	
	
	
	@Override
	public void onBackPressed() {
		// overridePendingTransition takes effect only right after finish(). An enter animation of
		// 0 means none.
		finish();
		// Close to right
			overridePendingTransition(0, R.animator.slide_out_right);
		return;
	}
	
	
	
	////////////////////////////////////////
		///--------- Options Menu ---------///
		////////////////////////////////////////
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.picture_page_menu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			
			// Show the instructions when help is selected
			if (id == R.id.help) {
				showInstructions(view);
			}

			

			return false;
		}
		
		/**
		 * Used to display the calculator instructions dialog
		 * 
		 * @param view
		 *            Not used
		 */
		public void showInstructions(View view) {
			// Build the instructions dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String instructions = "";
			instructions += getString(R.string.calculator_instructions);
			instructions += "\n\n";
			instructions += getString(R.string.red_word) + ": " + getString(R.string.red_description) + "\n";
			instructions += getString(R.string.magenta_word) + ": " + getString(R.string.magenta_description) + "\n";

			// Set the text for the popup
			builder.setMessage(instructions).setTitle(R.string.instructions);

			// Create the buttons
			// Cancel button
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						// An AlertDialog closes itself on a button click, so both listeners only
						// return.
						public void onClick(DialogInterface dialog, int id) {
							// Cancel, do nothing
							
							
							return;
						}
					});
			// Ok button
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Close the dialog
							return;
						}
					});
			// Display the dialog
			 AlertDialog dialog = builder.create();
			 dialog.show();
		}
		
	
}
