package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file of its own for a library inside the app: the app's package name plus the
 * given suffix names the file. Subclasses read and write their keys through get and put, and set
 * up their defaults in init.
 */
public abstract class LibraryPreferences {
    private final SharedPreferences preferences;

    protected LibraryPreferences(Context context, String suffix) {
        preferences = context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_PRIVATE);
        init();
    }

    public abstract void init();

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
