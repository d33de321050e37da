package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Static helpers that send each key to one of two preference files, chosen by
 * PreferenceStore.usesSeparatePreferences. A read with a null key returns a fixed fallback and
 * ignores any default passed in.
 */
public class Preferences {

	
//	Boolean

	/**
	 * Get `Boolean` from SharedPreferences.
	 *
	 * @param context - Application Context
	 * @param key - Preferences Key
	 * @return Value of the key.
	 */

	public static Boolean getBooleanFromContext(Context context, String key, boolean defaultValue) {
		// A null key returns false even when defaultValue is true.
		if (key == null) {
			return false;
		}

		return getPrefsForContext(context, key).getBoolean(key, defaultValue);
	}

	public static Boolean getBoolean2(String key) {
		if (key == null) {
			return false;
		}

		return getPrefsFor(key).getBoolean(key, false);
	}

	public static Boolean getBooleanOrDefault(String key, boolean defaultValue) {
		if (key == null) {
			return false;
		}

		return getPrefsFor(key).getBoolean(key, defaultValue);
	}

//	Integer

	/**
	 * Get `Integer` from SharedPreferences.
	 *
	 * @param key Preferences Key
	 * @return Value of the key.
	 */

	public static int getInt2 (String key) {
		if (key == null) {
			return 0;
		}

		return getPrefsFor(key).getInt(key, 0);
	}

	public static int getIntOrDefault(String key, int defaultValue) {
		// A null key returns 0, not defaultValue.
		if (key == null) {
			return 0;
		}

		return getPrefsFor(key).getInt(key, defaultValue);
	}

//	Long

	/**
	 * Get `Long` from SharedPreferences.
	 *
	 * @param key Preferences Key
	 * @return Value of the key.
	 */

	public static Long getLong2 (String key) {
		if (key == null) {
			return 0L;
		}

		return getPrefsFor(key).getLong(key, 0);
	}

	public static Long getLongOrDefault(String key, long defaultValue) {
		if (key == null) {
			return 0L;
		}

		return getPrefsFor(key).getLong(key, defaultValue);
	}

//	Return Preferences
	public static SharedPreferences getDefaultPrefs() {
		return PreferenceStore
				.getInstance()
				.getDefaultPreferences();
	}

	public static SharedPreferences getPrefsForContext (Context context, String key) {
		// Reads and writes for a key both choose the file here, so they always use the same file
		// for the same key.
		if (PreferenceStore.usesSeparatePreferences(key)) {
			return PreferenceStore
					.getInstance()
					.getSeparatePreferences(context);
		} else {
			return PreferenceStore
					.getInstance()
					.getDefaultPreferences(context);
		}
	}

	public static SharedPreferences getPrefsFor(String key) {
		if (PreferenceStore.usesSeparatePreferences(key)) {
			return PreferenceStore
					.getInstance()
					.getSeparatePreferences();
		} else {
			return PreferenceStore
					.getInstance()
					.getDefaultPreferences();
		}
	}

	public static String getStringFromContext(Context context, String key) {
		if (key == null) {
			return null;
		}

		return getPrefsForContext(context, key).getString(key, null);
	}

//	String

	/**
	 * Get `String” from SharedPreferences.
	 *
	 * @param key Preferences Key
	 * @return Value of the key.
	 */

	public static String getString2(String key) {
		if (key == null) {
			return null;
		}

		return getPrefsFor(key).getString(key, null);
	}

//	StringSet

	/**
	 * Get `StringSet” from SharedPreferences.
	 *
	 * @param key Preferences Key
	 * @return Value of the key.
	 */

	public static Set<String> getStringSet2(String key) {
		if (key == null) {
			return null;
		}

		return getPrefsFor(key).getStringSet(key, null);
	}

	public static Boolean hasKeyInContext(Context context, String key) {
		if (key == null) {
			return false;
		}

		// Both files are checked, so a key counts as present even if it sits in the file its
		// routing would not pick.
		return PreferenceStore
				.getInstance()
				.getDefaultPreferences(context)
				.contains(key) || PreferenceStore
				.getInstance()
				.getSeparatePreferences(context)
				.contains(key);
	}

//	Check Key in Preferences

	/**
	 * Check if a preferences key exists.
	 *
	 * @param key - Preferences Key
	 */

	public static Boolean hasKey(String key) {
		if (key == null) {
			return false;
		}

		return PreferenceStore
				.getInstance()
				.getDefaultPreferences()
				.contains(key) || PreferenceStore
				.getInstance()
				.getSeparatePreferences()
				.contains(key);
	}

	public static void putBooleanInContext(Context context, String key, Boolean value) {
		// commit() writes synchronously and blocks the calling thread until the write completes.
		getPrefsForContext(context, key).edit().putBoolean(key, value).commit();
	}

//	commit() = do this commands right now and wait

	public static void putBoolean2(String key, Boolean value) {
	    getPrefsFor(key).edit().putBoolean(key, value).commit();
	}

	public static void putInt2(String key, Integer value) {
		// Integer is unboxed here, so a null value throws NullPointerException before anything is
		// written.
		getPrefsFor(key).edit().putInt(key, value).commit();
	}

	public static void putLong2(String key, Long value) {
		getPrefsFor(key).edit().putLong(key, value).commit();
	}

	public static void putStringInContext (Context context, String key, String value) {
		getPrefsForContext(context, key).edit().putString(key, value).commit();
	}

	public static void putString2 (String key, String value) {
		getPrefsFor(key).edit().putString(key, value).commit();
	}

	public static void putStringSet2(String key, Set<String> value) {
		getPrefsFor(key).edit().putStringSet(key, value).commit();
	}

//	Unsuffixed forms: same files and fallbacks as the 2-suffixed methods

	public static Boolean getBoolean(String key) {
		return getBoolean2(key);
	}

	public static String getString(String key) {
		return getString2(key);
	}

	public static void putBoolean(String key, Boolean value) {
		putBoolean2(key, value);
	}

	public static void putInt(String key, int value) {
		putInt2(key, value);
	}

	public static void putString(String key, String value) {
		putString2(key, value);
	}

	/**
	 * Stores the value with the put method of its type; a null value is stored as a null String,
	 * which removes the key.
	 */
	public static void put(String key, Object value) {
		if (value instanceof Boolean) {
			putBoolean2(key, (Boolean) value);
		} else if (value instanceof Integer) {
			putInt2(key, (Integer) value);
		} else if (value instanceof Long) {
			putLong2(key, (Long) value);
		} else if (value instanceof Set) {
			putStringSet2(key, (Set<String>) value);
		} else {
			putString2(key, value == null ? null : value.toString());
		}
	}

	public static void remove2(String key) {
	    // A null key is ignored.
	    if (key == null) {
	        return;
	    }

		// The key is removed from both preference files.
		PreferenceStore
		.getInstance()
		.getDefaultPreferences()
		.edit()
		.remove(key)
		.commit();

		PreferenceStore
		.getInstance()
		.getSeparatePreferences()
		.edit()
		.remove(key)
		.commit();
	}
	
}
