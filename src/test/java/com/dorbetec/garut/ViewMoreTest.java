package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dorbetec.garut.PublicationGridListActivity.PublicationGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** View more of a shelf: sorting keeps every item unless a price range was applied, a refused range is not applied, and the up arrow leaves. */
@RunWith(RobolectricTestRunner.class)
public class ViewMoreTest {

    @Test
    public void sortKeepsAllItemsAfterARefusedRange() throws Exception {
        TestBackend.startForScreens();
        // as Home opens /x/screen_view_more/recommended
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationGridListActivity.class)
                .putExtra("selected_pub_group_name", "recommended").putExtra("selected_pub_group_id", 1L);
        PublicationGridListActivity screen = Robolectric.buildActivity(PublicationGridListActivity.class, intent).setup().get();
        PublicationGridFragment grid = screen.findPublicationFragment();
        TestBackend.awaitRows(grid.recyclerView);
        int all = grid.recyclerView.getAdapter().getItemCount();
        assertTrue("the seed recommends a free and a paid item", all >= 2);

        sortByLowestPrice(grid);
        assertEquals(all, grid.recyclerView.getAdapter().getItemCount());

        grid.filterButton.performClick();
        AlertDialog filter = grid.filterDialog;
        ((EditText) filter.findViewById(R.id.et_min_price)).setText("5000");
        ((EditText) filter.findViewById(R.id.et_max_price)).setText("5000");
        filter.findViewById(R.id.btn_filter_apply).performClick();
        assertTrue("a range with min not below max is refused", filter.isShowing());
        sortByLowestPrice(grid);
        assertEquals(all, grid.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void upArrowLeavesTheList() throws Exception {
        TestBackend.startForScreens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationGridListActivity.class)
                .putExtra("selected_pub_group_name", "recommended").putExtra("selected_pub_group_id", 1L);
        PublicationGridListActivity screen = Robolectric.buildActivity(PublicationGridListActivity.class, intent).setup().get();
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    private static void sortByLowestPrice(PublicationGridFragment grid) {
        grid.sortButton.performClick();
        ((RadioButton) grid.sortDialog.findViewById(R.id.btn_sort_lowest_price)).setChecked(true);
        grid.sortDialog.findViewById(R.id.btn_sort_apply).performClick();
    }
}
