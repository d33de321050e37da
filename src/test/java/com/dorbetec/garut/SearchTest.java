package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Search history: the ✕ of an entry removes that entry, and the later ones move up. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void removingAnEntryShiftsTheLaterOnesUp() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.addHistoryEntry("senja");
        search.addHistoryEntry("rempah");
        search.addHistoryEntry("niaga");
        search.findViewById(R.id.second_search_iv).performClick();
        assertEquals(Arrays.asList("niaga", "senja", "", "", ""), search.loadHistory());
    }
}
