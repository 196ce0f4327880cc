package talnefen.knittingbuddy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Moves the app's data to another device: save the settings to a file in external storage, copy
 * that file over, load it there, and restore what the last load replaced.
 */
public class SyncData extends LocalAdvertisingActivity {

	public static final String PREFS_NAME = "MyPrefsFile";

	static final String SAVED_FILE = "knitting_buddy_data.ser";
	static final String RESTORE_FILE = "knitting_buddy_data_before_load.ser";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sync_data);

		displayLocalBannerAd();

	} // end of onCreate method

	// save: every setting, each with its type, goes to one file in the app's external files folder
	public void save(View view) {

		File file = new File(getExternalFilesDir(null), SAVED_FILE);

		try {
			writeSettings(file);
			Toast.makeText(this, getString(R.string.storage_location) + " " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.error) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	} // end of method save

	// load: keep the current settings for restore, then replace them with the saved file's
	public void load(View view) {

		confirm(getString(R.string.confirm_load), new File(getExternalFilesDir(null), SAVED_FILE), true,
				R.string.load_successful);

	} // end of method load

	// restore: put back the settings that the last load replaced
	public void restore(View view) {

		confirm(getString(R.string.confirm_restore), new File(getExternalFilesDir(null), RESTORE_FILE), false,
				R.string.restore_successful);

	} // end of method restore

	private void confirm(String message, final File from, final boolean keepForRestore, final int successMessage) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.confirm_action));
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (!from.exists()) {
					Toast.makeText(SyncData.this, getString(R.string.error) + ": " + from.getAbsolutePath(), Toast.LENGTH_LONG).show();
					return;
				}

				try {
					if (keepForRestore) {
						writeSettings(new File(getExternalFilesDir(null), RESTORE_FILE));
					}
					readSettings(from);
					Toast.makeText(SyncData.this, getString(successMessage), Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(SyncData.this, getString(R.string.error) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
				}

			}
		});
		builder.setNegativeButton(getString(R.string.no), null);
		builder.create().show();

	} // end of method confirm

	private void writeSettings(File file) throws Exception {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(new HashMap<String, Object>(settings.getAll()));
		} finally {
			out.close();
		}

	} // end of method writeSettings

	@SuppressWarnings("unchecked")
	private void readSettings(File file) throws Exception {

		Map<String, Object> saved;
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			saved = (Map<String, Object>) in.readObject();
		} finally {
			in.close();
		}

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		Map<String, ?> own = settings.getAll();
		// a purchase or an unlock is the store's to say, not a file's: those keys keep this device's values
		for (String key : new String[] { "userHasPaidForKnittingBuddyPro", "userHasFreeKnittingBuddyProForLife",
				"userPurchasedKnittingBuddyProAt", "userHasPaidForNightlightAndNoAds", "userHasUnlockedGameTheme" }) {
			saved.remove(key);
			if (own.containsKey(key)) saved.put(key, own.get(key));
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.clear();

		// each entry keeps its own type
		for (Map.Entry<String, Object> entry : saved.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof String) {
				editor.putString(entry.getKey(), (String) value);
			}
		}

		editor.commit();

	} // end of method readSettings

	@Override
	public void onBackPressed() {
		SyncData.this.finish();
		overridePendingTransition(0, R.animator.slide_out_right);
	}

} // end of class SyncData
