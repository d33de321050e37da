package com.dorbetec.garut;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbetec.garut.view.CollectionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shelf's "see all": CollectionListActivity, opened as Home opens it, lists the collection from the server. */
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
    }
}
