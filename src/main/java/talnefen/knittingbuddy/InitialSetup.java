/*
 * Collects optional gender, age range and knitting-or-crochet preference once, stores them in the
 * shared preferences file, and closes. Both buttons set userHasProvidedUserData to true, so either
 * choice records that the question was answered; only Continue stores the answers.
 */
package talnefen.knittingbuddy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

public class InitialSetup extends Activity {
	
    private Button continueButton;
    
    public static final String PREFS_NAME = "MyPrefsFile";

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.initial_setup);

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
	 * A group with nothing checked returns -1 from getCheckedRadioButtonId, which matches no case,
	 * so its value keeps the default: an empty string or age -1.
	 */
	public void onContinue(View v) {
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		String genderString= "";
		int age = -1;
		String knittingOrCrochetPreference = "";
		
		RadioGroup gender = (RadioGroup) findViewById(R.id.gender);
	    int checkedRadioButtonGender= gender.getCheckedRadioButtonId();
	    switch (checkedRadioButtonGender) {
	        case R.id.male: genderString = "male";
	                        break;
	        case R.id.female: genderString = "female";
	                        break;
	    }
	    
	    RadioGroup ageRange = (RadioGroup) findViewById(R.id.age_range);
	    int checkedRadioButtonAgeRange= ageRange.getCheckedRadioButtonId();
	    // Each age range is stored as one representative age; for example the 25 to 40 choice is
	    // saved as 33.
	    switch (checkedRadioButtonAgeRange) {
	        case R.id.age_under_25: age = 22;
	                        break;
	        case R.id.age_25_40: age = 33;
                        break;
	        case R.id.age_41_65: age = 53;
                        break;
	        case R.id.age_over_65: age = 70;
                        break;
	    }
	    
	    RadioGroup knitOrCrochet = (RadioGroup) findViewById(R.id.knit_or_crochet);
	    int checkedRadioButtonknitOrCrochet= knitOrCrochet.getCheckedRadioButtonId();
	    switch (checkedRadioButtonknitOrCrochet) {
	        case R.id.knit: knittingOrCrochetPreference = "knit";
	                        break;
	        case R.id.crochet: knittingOrCrochetPreference = "crochet";
	                        break;
	    }
	    
	    
	    
		editor.putString("gender", genderString);
		editor.putInt("age", age);
		editor.putString("knitOrCrochetPreference", knittingOrCrochetPreference);
		
		editor.putBoolean("userHasProvidedUserData", true);
   	 
		// commit writes synchronously, so the answers are stored before finish closes the screen.
		editor.commit();
		
		finish();

	}
	
	/**
	 * Declining stores only the flag, so later reads of gender, age or preference get whatever
	 * defaults their callers supply.
	 */
	public void onDecline(View v) {
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("userHasProvidedUserData", true);   	 
		editor.commit();
		
		finish();

	}
	
	
}
