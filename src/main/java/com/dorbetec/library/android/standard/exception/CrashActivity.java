/*
 * Shows a crash dialog over the activity_crash layout and passes it the crash message from the
 * launching intent, when one is present.
 */
package com.dorbetec.library.android.standard.exception;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dorbetec.garut.R;

import unnamed.CrashDialogFragment;

public class CrashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        FragmentManager fm = getSupportFragmentManager();
        CrashDialogFragment fragment = new CrashDialogFragment();
        Bundle extras = getIntent().getExtras();
        // The message is copied into a fresh argument bundle only when the key exists; otherwise
        // the dialog gets no arguments at all.
        if (extras != null && extras.containsKey("extra_crash_message")) {
            Bundle bundles = new Bundle();
            bundles.putString("extra_crash_message", extras.getString("extra_crash_message"));
            fragment.setArguments(bundles);
        }
        // When the activity is recreated, the fragment manager restores the dialog under this tag,
        // so this check stops a second copy from being shown.
        if (fm.findFragmentByTag("Crash Fragment") == null) {
            fragment.show(fm, "Crash Fragment");
        }
    }
}
