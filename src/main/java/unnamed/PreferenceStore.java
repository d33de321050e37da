package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dorbetec.garut.utility.GlobalApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's two preference files behind the static helpers of Preferences. Most keys live in the
 * default SharedPreferences. The separate file holds the keys that must outlive a clear of the
 * default file: the database password and encryption flag (the database cannot be opened
 * without them) and the device guid (part of the key of downloaded content).
 */
public class PreferenceStore extends Preferences {

	public static final String SEPARATE_PREFERENCES_NAME = "separate_preferences";

	public static final Set<String> SEPARATE_KEYS = new HashSet<>(Arrays.asList(
			"DATABASE_PASSWORD",
			"USING_ENCRYPTED_DATABASE",
			"guid"));

	public static PreferenceStore instance;

	public static synchronized PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	public static boolean usesSeparatePreferences(String key) {
		return SEPARATE_KEYS.contains(key);
	}

	// The no-argument forms use the application context; the Context forms serve callers that
	// may run before the Application has set it (e.g. a ContentProvider).
	public SharedPreferences getDefaultPreferences() {
		return getDefaultPreferences(GlobalApplication.getAppContext());
	}

	public SharedPreferences getDefaultPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SharedPreferences getSeparatePreferences() {
		return getSeparatePreferences(GlobalApplication.getAppContext());
	}

	public SharedPreferences getSeparatePreferences(Context context) {
		return context.getSharedPreferences(SEPARATE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
