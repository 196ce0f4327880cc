package talnefen.knittingbuddy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The app's instructions. MainScreen opens it on the first launch and from its help button.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);

	} // end of onCreate method

	public void closeHelp(View view) {

		Help.this.finish();
		overridePendingTransition(0, R.animator.slide_out_right);

	} // end of method closeHelp

	@Override
	public void onBackPressed() {
		Help.this.finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}

} // end of class Help
