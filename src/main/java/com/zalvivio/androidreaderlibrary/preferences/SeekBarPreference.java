package com.zalvivio.androidreaderlibrary.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import java.text.NumberFormat;

/**
 * A preference whose value is a float set on a seek bar; d gives the text its summary shows for a value.
 */
public class SeekBarPreference extends Preference {

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String d(float value) {
        return NumberFormat.getInstance().format(value);
    }
}
