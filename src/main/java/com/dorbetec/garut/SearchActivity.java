/*
 * Shows a SearchView in a custom action bar, above a five-slot search history kept as a JSON
 * string list under "searchhistorytag" in the default shared preferences. Submitting a query puts
 * it at the front of the history, opens CollectionListActivity with it and finishes this activity.
 * Each history slot maps to a column of searchHistoryViews: tapping an entry resubmits it, and its
 * remove icon shifts later entries up. ensureHistoryInitialized must run before loadHistory reads
 * the stored value, and bindHistoryViews does that. FoldingLayoutHelper listens only between
 * onStart and onStop and reports screen names to Analytics.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorbetec.garut.view.CollectionListActivity;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.FoldingLayoutHelper;
import com.google.gson.Gson;
import unnamed.UiUtils;
import unnamed.Analytics;

public class SearchActivity extends Activity {
    /**
     * Created in onCreate and started and stopped in onStart and onStop.
     */
    public FoldingLayoutHelper layoutHelper;
    public SearchView searchView;
    public ImageView closeButton;
    /**
     * Holds the latest text reported by onQueryTextChange.
     */
    public String query;

    /**
     * Filled in by ButterKnife.bind in onCreate through SearchActivity_ViewBinding.
     */
    @BindString(R.string.title_setting)
    String settingTitle;

    public View searchContainer;

    /**
     * The rows hold containers, text views and remove icons, and the column is the slot index 0 to
     * 4. Each row must keep five entries because the binding loops assume five.
     */
    public Integer[][] searchHistoryViews = {
            {R.id.first_search_ll, R.id.second_search_ll, R.id.third_search_ll,
                    R.id.fourth_search_ll, R.id.fifth_search_ll},
            {R.id.first_search_tv, R.id.second_search_tv, R.id.third_search_tv,
                    R.id.fourth_search_tv, R.id.fifth_search_tv},
            {R.id.first_search_iv, R.id.second_search_iv, R.id.third_search_iv,
                    R.id.fourth_search_iv, R.id.fifth_search_iv},
    };

    /**
     * A query that is already in any slot leaves the history unchanged rather than moving it to
     * the front. Otherwise every entry shifts one slot right and the last is dropped; for example,
     * [a,b,c,d,e] plus x becomes [x,a,b,c,d]. The list size never changes, and commit writes
     * synchronously before the views are rebound.
     */
    public final void addHistoryEntry(String entry) { // add latest entry to the stored search history
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        List<String> list = loadHistory();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(entry)) {
                return;
            }
        }
        for (int i = list.size() - 1; i > 0; i--) {
            list.set(i, list.get(i - 1));
        }
        list.set(0, entry);
        String json = gson.toJson(list);
        sp.edit().putString("searchhistorytag", json).commit();
        bindHistoryViews();
    }

    public final void ensureHistoryInitialized() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Seeds five empty strings so every later load yields a list of exactly five.
        if (sp.getString("searchhistorytag", null) == null) {
            Gson gson = new Gson();
            String json = gson.toJson(new String[]{"", "", "", "", ""});
            sp.edit().putString("searchhistorytag", json).commit();
        }
    }

    //load history entries for search history items
    public final List<String> loadHistory() {
        // A missing key gives an empty string, which Gson parses to null, so
        // ensureHistoryInitialized must have run first.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        List<String> list = gson.fromJson(sp.getString("searchhistorytag", ""),
                new TypeToken<List<String>>() {
                }.getType());
        for (int i = 0; i < list.size(); i++) {
        }
        return list;
    }

    //bind history entries onto search history items
    public final void bindHistoryViews() {
        // Each remove icon's tag must parse as its 1-based slot number. Later entries move up one
        // slot and the last slot is blanked; with tag "2", slots 1 to 3 take the values of slots 2
        // to 4 and slot 4 becomes "".
        View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
                Gson gson = new Gson();
                List<String> list = loadHistory();
                for (int i = Integer.parseInt(v.getTag().toString()) - 1; i < 4; i++) {
                    list.set(i, list.get(i + 1));
                }
                list.set(4, "");
                String json = gson.toJson(list);
                sp.edit().putString("searchhistorytag", json).commit();
                bindHistoryViews();
            }
        };
        ensureHistoryInitialized();
        List<String> list = loadHistory();
        for (int i = 0; i < 5; i++) {
            // An empty string marks an unused slot, whose container is hidden.
            if (list.get(i).equals("")) {
                findViewById(searchHistoryViews[0][i]).setVisibility(View.GONE);
            } else {
                findViewById(searchHistoryViews[0][i]).setVisibility(View.VISIBLE);
                TextView tv = (TextView) findViewById(searchHistoryViews[1][i]);
                tv.setText(list.get(i));
            }
            final int pos = i;
            View vEntry = findViewById(searchHistoryViews[0][i]);
            // setQuery with true submits the entry through onQueryTextSubmit. The lambda captures
            // the list loaded here, which is why every change rebinds all slots.
            vEntry.setOnClickListener(v -> searchView.setQuery(list.get(pos), true));
            View vRemove = findViewById(searchHistoryViews[2][i]);
            vRemove.setOnClickListener(removeListener);
        }
    }

    public final void hideSearchPlate() {
        // Looks up the framework's search plate by name and clears its background, then reads
        // SearchView's private mCloseButton by reflection to disable it. If the field is missing,
        // the exception is ignored and the built-in button stays enabled.
        int searchPlateId = getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchContainer.findViewById(searchPlateId);
        searchPlate.setBackground(new ColorDrawable(Color.TRANSPARENT)); //hide search plate

        try {
            Field searchCloseBtnField = SearchView.class.getDeclaredField("mCloseButton");
            searchCloseBtnField.setAccessible(true);
            View searchViewInstance =
                    searchContainer.findViewById(R.id.bookstore_search);
            ImageView searchClose = (ImageView) searchCloseBtnField.get(searchViewInstance);
            searchClose.setEnabled(false);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        UiUtils.lockOrientationIfSmall(this);
        UiUtils.setImmersiveMode(this);
        UiUtils.setEdgeToEdgeLight(this);

        searchContainer = UiUtils.setupActionBar(this, "SearchMenu", "");
        searchView =
                searchContainer.findViewById(R.id.bookstore_search);
        SearchManager searchManager = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);
        // Uses this activity's own searchable configuration for the SearchView.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(
                        getComponentName()));
        searchView.requestFocus();

        // Must follow the assignment of searchContainer, which hideSearchPlate reads.
        hideSearchPlate();

        closeButton = searchContainer.findViewById(R.id.bookstore_search_close);
        closeButton.setOnClickListener(view -> {
            searchView.setQuery("", false);
            closeButton.setVisibility(View.GONE);
        });

        bindHistoryViews();

        // The query listener is not attached yet, so onQueryTextChange cannot show the close
        // button here and it is shown by hand; false fills the text without submitting.
        if (getIntent().hasExtra("SEARCH_QUERY")) {
            searchView.setQuery(getIntent().getStringExtra("SEARCH_QUERY"), false);
            closeButton.setVisibility(View.VISIBLE);
        }

        // The helper gets a main-thread Handler and the root layout of this screen.
        layoutHelper = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()), null, findViewById(R.id.cl_activity_search));
        layoutHelper.setKeyboardListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onRectDetected(Rect lastDetectedRect) {
                Analytics.setScreenName("flex_mode_main");
            }

            @Override
            public void onKeyboardStateChanged(boolean keyboardIsOpen) {
                if (keyboardIsOpen) {
                    Analytics.setScreenName("unfolded");
                } else {
                    Analytics.setScreenName(null);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                addHistoryEntry(s);
                Intent intent = new Intent(SearchActivity.this, CollectionListActivity.class);
                intent.putExtra("SELECTED_COLLECTION_TYPE",
                        "GROUP_SEARCHED");
                intent.putExtra("SEARCH_QUERY", s);
                startActivity(intent);
                finish();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The close button is visible only while the query has text.
                if (searchView.getQuery().length() > 0) closeButton.setVisibility(View.VISIBLE);
                else closeButton.setVisibility(View.GONE);
                query = s;
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with stopListening in onStop, so keyboard and layout events are reported only
        // while the activity is visible.
        layoutHelper.startListening();
    }

    @Override
    public void onStop(){
        super.onStop();
        layoutHelper.stopListening();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again whenever the window regains focus.
        if (hasFocus) {
            UiUtils.setImmersiveMode(this);
        }
    }

}
