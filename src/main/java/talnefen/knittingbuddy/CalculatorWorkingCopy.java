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
 * Calculator screen: spreads the stitch difference evenly along the larger count and lists each
 * stitch with its marks. Back closes it upward.
 */
public class CalculatorWorkingCopy extends LocalAdvertisingActivity {
	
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

	
	private String fromStitchNumberString;
	private String toStitchNumberString;
	
	
	private int fromStitchNumber;
	private int toStitchNumber;
	private PowerManager.WakeLock wl;
	
	View view;
	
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
	 * The smaller count must come first and the counts must differ, so divideBy is never 0. The
	 * loop always runs to the larger count.
	 */
	public void performCalculations(int smallerStitchNumber, int largerStitchNumber){
		
		
    	LinearLayout calculatedStitchesLayout = (LinearLayout) findViewById(R.id.calculatedStitchesLayout);

    	calculatedStitchesLayout.removeAllViews(); //Added to allow for changing divisions without reloading the app
    	// Get the Number of divides, +/- stitches, and number of times to repeat each set
    	int divideBy = Math.abs(largerStitchNumber - smallerStitchNumber);
    	// Divides the smaller count into divideBy groups of two sizes. For 20 to 23: divideBy 3,
    	// increaseTimes2 2, sizes 6 and 7, increaseTimes1 1, and 1*6 + 2*7 = 20.
    	increaseTimes2 = (smallerStitchNumber % divideBy);
    	increaseNumberStitches1 = ((smallerStitchNumber - increaseTimes2)/divideBy);
    	increaseNumberStitches2 = (increaseNumberStitches1 + 1);
    	increaseTimes1 = (divideBy - increaseTimes2);
    	
  	    	
    	int oddTimes, evenTimes, numberOfStitches, oddNumberStitches, evenNumberStitches, oddCount, evenCount, tempNumberStitches;
    	boolean decreaseAutoMarkNextNumber = false;
    	// When increaseTimes2 is even, group 1 is named odd even if its count is even. For 20 to
    	// 23, oddTimes is 1 and evenTimes is 2.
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
    		// Either start puts (evenTimes-1)/2 even gaps before the odd ones, centring the odd
    		// gaps. For 20 to 23 that is 0.
    		evenCount = 0;
    	}
    	else{ // Don't reverse (correct)
    		evenCount = 1; // Puts 2 evens in a row
    	}
    	
    	// Counters
    	numberOfStitches = 0;
    	// oddCount begins at 1 so that it passes oddTimes after exactly oddTimes odd gaps.
    	oddCount = 1;

    	TextView oddRepeat = (TextView) findViewById(R.id.oddRepeat);
    	TextView evenRepeat = (TextView) findViewById(R.id.evenRepeat);
    	
    	// Update repeat instruction

    	String increase_word = getString(R.string.increase_word);
		if (modeIsIncrease == false){
			increase_word = getString(R.string.decrease_word);
		}

		
		    // A group with a zero count or zero size leaves its line blank instead of printing a
		    // zero instruction.
		    if(oddTimes != 0 && oddNumberStitches != 0) // stops it from displaying zero instructions (buggy otherwise)
		    	oddRepeat.setText(increase_word + " " + oddNumberStitches + " " + getString(R.string.stitches_word) + " " + oddTimes + " " + getString(R.string.times_word));
		    
		    if(evenTimes != 0 && evenNumberStitches != 0) // stops it from displaying zero instructions (buggy otherwise)
	    	    evenRepeat.setText(increase_word + " " + evenNumberStitches + " " + getString(R.string.stitches_word) + " " + evenTimes + " " + getString(R.string.times_word));
    	    
		    
    	// Calculate the suggested spacing to divide up stitches
    	TextView suggestedSpacing = (TextView) findViewById(R.id.suggested_spacing);
		suggestedSpacing.setText(getString(R.string.suggested_spacing));
    	
		// The opening gap is half a group. For 20 to 23 that is 7/2 = 3, so stitch 4 is the first
		// mark.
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
    		
    		

    		// The mark resets the counter and is not itself counted, so each gap holds only plain
    		// stitches.
    		if(numberOfStitches == tempNumberStitches){ //Colors the starting stitch of repeat section
    			numberOfStitches = 0;
    			if(modeIsIncrease)
    			    numberTextBox.setTextColor(Color.MAGENTA); // Marks increase stitches in magenta
    			else{
    				numberTextBox.setTextColor(Color.RED);
    				// Decreases mark two stitches: this one and the next plain one.
    				decreaseAutoMarkNextNumber = true;
    			}
    		    numberTextBox.setTypeface(null, Typeface.BOLD);
    		    // Leading evens first, then odd gaps until oddCount exceeds oddTimes, then the
    		    // remaining evens.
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
    			// The flag is reset here so only one extra stitch follows each mark.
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
	 * Old results are cleared up front. Empty, equal or too-large inputs leave nothing shown.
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
				  // The arguments are swapped for decreases so the smaller count always comes
				  // first.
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
				  // One TextView per stitch, so counts of 500 or more are refused instead of
				  // drawn.
				  Toast.makeText(this, "Error: calculation stopped to avoid app freezing.  Check Stitch Numbers.", Toast.LENGTH_SHORT).show();


			  }
			  
			
			
			
		}
		
    	}
	
	


	
	/**
	 * A wake lock is acquired on each resume and paired with the release in onPause.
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
		
		// Restored values of three or more characters are replaced by the defaults.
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
		
		// Empty saved strings are not parsed.
		if (!fromStitchNumberString.equals("") && !toStitchNumberString.equals("")) {
		fromStitchNumber = Integer.parseInt(fromStitchNumberString);	
		toStitchNumber = Integer.parseInt(toStitchNumberString);	
		}
        
		// Recomputes so the list reflects the restored values.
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
	 * The raw text is saved, including empty fields. commit() writes before returning.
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
		
		// The lock is released only if held, since releasing an unheld lock throws.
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
		// Must follow finish() to apply. 0 means no enter animation.
		finish();
		// From bottom up
		overridePendingTransition(0, R.animator.slide_out_up);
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
						// The dialog dismisses itself on either button, so the listeners only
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
