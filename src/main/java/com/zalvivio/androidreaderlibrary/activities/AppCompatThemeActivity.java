package com.zalvivio.androidreaderlibrary.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the reader library's AppCompat screens whose theme is chosen in the settings: a subclass
 * names its theme, and a change of the watched preference draws the screen again.
 */
public abstract class AppCompatThemeActivity extends AppCompatActivity {

    /**
     * The theme this screen is drawn with.
     */
    public abstract int getThemeId();

    public void applyTheme(int themeId) {
        setTheme(themeId);
    }

    /**
     * The watched preference changed: the screen is made again, with the theme it now names.
     */
    public void onWatchedPreferenceChanged() {
        recreate();
    }
}
