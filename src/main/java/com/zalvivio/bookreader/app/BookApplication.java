package com.zalvivio.bookreader.app;

import android.app.Application;

/**
 * The book reader library's application. The host builds one by hand over its own context; the
 * reader screens share their settings through the preference keys here.
 */
public class BookApplication extends Application {

    /** Preference key of the reader theme: the Theme_Light or Theme_Dark string. */
    public static final String PREF_THEME_MODE = "pref_theme_mode";
    /** The reader's configuration dialog stores the theme under this name: the same key. */
    public static final String PREF_THEME = PREF_THEME_MODE;
    /** Preference key of the reader's view mode (paging or continuous). */
    public static final String PREF_VIEW_MODE = "pref_view_mode";
}
