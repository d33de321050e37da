package com.zalvivio.androidreaderlibrary.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;

/**
 * An abstract activity that can enter and exit fullscreen. Subclasses decide
 * how the system UI is hidden and shown.
 */
public abstract class AppCompatFullscreenThemeActivity extends AppCompatThemeActivity {
    /**
     * An Handler for fullscreen UI invocations
     */
    public final Handler handler = new Handler();


    /**
     * Whether or not the system UI should be hidden.
     */
    public boolean fullscreen = true;
    /**
     * A Runnable that hides the system UI.
     */
    public Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // Wrapped in a Runnable so it can be posted to the handler.
            hideSystemUi();
        }
    };
    /**
     * A Runnable that shows the support action bar, if there is one.
     */
    public Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();

            // getSupportActionBar returns null when the theme has no action bar.
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    /**
     * Hide system UI of this activity
     */
    public void hideSystemUi() {

    }

    /**
     * Set the fullscreen state of this activity
     *
     * @param fullscreen the fullscreen state to set
     */
    public void setFullscreen(boolean fullscreen) {
        // Stored before hiding or showing, so overrides and toggleFullscreen see the new state.
        this.fullscreen = fullscreen;

        if (fullscreen) {
            // The base hide and show methods do nothing; subclasses supply the actual behaviour.
            hideSystemUi();
        }
        else {
            showSystemUi();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the stored state on every resume, so the fullscreen choice lasts across pause
        // and resume.
        setFullscreen(fullscreen);
    }

    /**
     * Show back the system UI of this activity
     */
    public void showSystemUi() {

    }

    /**
     * toggles fullscreen state. If it is in fullscreen, exit fullscreen. If it isn't
     * in fullscreen then get in fullscreen
     */
    public void toggleFullscreen() {
        setFullscreen(!fullscreen);
    }
}
