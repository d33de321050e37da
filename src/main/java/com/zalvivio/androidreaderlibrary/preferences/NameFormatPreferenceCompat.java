package com.zalvivio.androidreaderlibrary.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference holding the format of names as text: e gives its summary (the format itself), g shows
 * its edit dialog over a preference screen.
 */
public class NameFormatPreferenceCompat extends EditTextPreference {

    public NameFormatPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String e(String format) {
        return format;
    }

    public static void g(PreferenceFragmentCompat fragment, String key) {
        DialogFragment dialog = EditTextPreferenceDialogFragmentCompat.newInstance(key);
        // the dialog finds its preference through the target fragment
        dialog.setTargetFragment(fragment, 0);
        dialog.show(fragment.getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
    }
}
