package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbetec.garut.view.CollectionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A shelf's "see all": CollectionListActivity, opened as Home opens it, lists the collection from the server; on search
 * results, a refused price range is not applied.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionListTest {

    @Test
    public void seeAllListsTheCollection() throws Exception {
        TestBackend.startForScreens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class)
                .putExtra("SELECTED_COLLECTION_NAME", "Pilihan Editor")
                .putExtra("SELECTED_COLLECTION_ID", 1L)
                .putExtra("SELECTED_COLLECTION_TYPE", "GROUP_COLLECTION_PINNED");
        // its screen sets a custom view on the framework action bar, which its theme must give
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        assertNotNull(list.getActionBar());
        RecyclerView rows = list.findViewById(R.id.rv_collection_list);
        TestBackend.awaitRows(rows);
        assertTrue(rows.getChildCount() > 0);
        boolean apart = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            apart |= "Citra Dewi, Dodi Pratama".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_book_author)).getText());
        }
        assertTrue("a book's two authors are listed apart", apart);
    }

    @Test
    public void searchResultsKeepNoBoundsAfterARefusedRange() throws Exception {
        TestBackend.startForScreens();
        // as SearchActivity opens the results of a search
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class)
                .putExtra("SELECTED_COLLECTION_TYPE", "GROUP_SEARCHED").putExtra("SEARCH_QUERY", "a");
        CollectionListActivity results = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        results.findViewById(R.id.ll_left_button).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.et_min_price)).setText("30000");
        ((EditText) filter.findViewById(R.id.et_max_price)).setText("20000");
        filter.findViewById(R.id.btn_filter_apply).performClick();
        assertNull(results.minPrice);
        assertNull(results.maxPrice);
    }

    @Test
    public void searchResultsAskForOneNextPageAtATime() throws Exception {
        TestBackend.startForScreens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class)
                .putExtra("SELECTED_COLLECTION_TYPE", "GROUP_SEARCHED").putExtra("SEARCH_QUERY", "a");
        CollectionListActivity results = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        int next = results.page + 1;
        // a list shorter than the screen reports its end twice before the next page answers
        RecyclerView shortList = new RecyclerView(results);
        results.scrollListener.onScrolled(shortList, 0, 0);
        results.scrollListener.onScrolled(shortList, 0, 0);
        assertEquals(next, results.page);
    }
}
