/*
 * Shows a settings screen whose preference summaries follow their values, and reacts when one
 * chosen preference key changes. bindSummary attaches the shared summaryUpdater listener to a
 * preference and runs it once with the stored value; summaryUpdater then picks the summary text by
 * preference type. The activity registers itself with the default SharedPreferences in onCreate
 * and unregisters in onDestroy. In between, a change reaches onWatchedPreferenceChanged only when
 * its key matches getWatchedPreferenceKey.
 */
package com.zalvivio.androidreaderlibrary.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.zalvivio.androidreaderlibrary.preferences.NameFormatPreferenceCompat;
import com.zalvivio.androidreaderlibrary.preferences.SeekBarPreference;

/**
 * An activity that displays preferences and keeps their summaries up to date.
 */
public abstract class AppCompatSettingsThemeActivity extends AppCompatThemeActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {

    /**
     * Updates a preference's summary to reflect its new value
     */

    public static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof SeekBarPreference) {
                SeekBarPreference seekBarPreference = (SeekBarPreference) preference;

                // The cast needs value to be a Float here, because an Object cast to float unboxes
                // only a Float.
                preference.setSummary(seekBarPreference.d((float) value));
            }
            else if (preference instanceof NameFormatPreferenceCompat) {
                NameFormatPreferenceCompat nameFormatPreferenceCompat = (NameFormatPreferenceCompat) preference;
                preference.setSummary(nameFormatPreferenceCompat.e(stringValue));
            }
            else if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;

                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                CharSequence summary = null;
                // findIndexOfValue gives -1 for a value not among the entry values; summary then
                // stays null and the summary is cleared.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                if (index >= 0) {
                    summary = listPreference.getEntries()[index];
                }

                preference.setSummary(summary);
            }
            else {
                preference.setSummary(stringValue);
            }
            // Returning true accepts the change, so the new value is stored.
            return true;
        }
    };

    public static void bindSummary(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryUpdater);

        // Trigger the listener immediately with the preference's
        // current value.
        Object value = PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                .getAll().get(preference.getKey());
        // A key with no stored value is skipped, which keeps value.toString() in the listener from
        // seeing null.
        if (value != null) {
            summaryUpdater.onPreferenceChange(preference, value);
        }
    }

    /**
     * The name of a preference that we wish to watch for the change events
     */

    public abstract String getWatchedPreferenceKey();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the theme is set before the superclass does its setup.
        applyTheme(getThemeId());
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so a destroyed activity no longer gets change
        // callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat preferenceFragmentCompat, Preference preference) {
        if (preference instanceof NameFormatPreferenceCompat) {
            NameFormatPreferenceCompat.g(preferenceFragmentCompat, preference.getKey());

            // True tells the fragment the dialog is handled; false lets it show its default
            // dialog.
            return true;
        }

        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String watchedPreferenceKey = getWatchedPreferenceKey();

        if (key.equals(watchedPreferenceKey)) {
            onWatchedPreferenceChanged();
        }
    }

}
