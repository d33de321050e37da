package com.dorbetec.garut;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionStore;

/** My library: the signed-in reader's bought e-books, from the server, on the Books tab. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void boughtEbookIsListed() throws Exception {
        TestBackend.startForScreens();
        SessionStore.setToken("seed-token-5001");
        SessionStore.setUserId(5001);
        MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
        RecyclerView list = library.findViewById(R.id.rv_library);
        TestBackend.awaitRows(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_book_title)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Jejak Rempah"));
    }
}
