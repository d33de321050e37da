/*
 * Stores recent search queries for the platform's search suggestion system; the constructor
 * registers AUTHORITY and MODE, which code saving queries must also use.
 */
package com.dorbetec.garut.database;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Content provider untuk menyimpan semua history pencarian
 */
public class SearchHistoryProvider extends SearchRecentSuggestionsProvider {

    public static final String AUTHORITY = "com.dorbetec.garut.database.SearchHistoryProvider";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchHistoryProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
