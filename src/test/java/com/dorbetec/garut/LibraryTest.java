package com.dorbetec.garut;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionStore;

/** My library: the signed-in reader's bought e-books, from the server, on the Books tab. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void boughtEbookIsListed() throws Exception {
        TestBackend.start();
        // Robolectric creates no manifest provider by itself; on a device this one gives Picasso its context
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dorbetec.garut.com.squareup.picasso");
        SessionStore.setToken("seed-token-5001");
        SessionStore.setUserId(5001);
        MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
        RecyclerView list = library.findViewById(R.id.rv_library);
        // the row appears once the server has answered and the list has been laid out
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_book_title)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Jejak Rempah"));
    }
}
