package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbetec.garut.database.DataContentProvider;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.PubUtils;
import com.dorbetec.garut.view.BookDetailActivity;
import com.dorbetec.garut.view.TransactionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.subjects.PublishSubject;
import moco.drm.reader.download.DownloadActivity;

import unnamed.ModelRepository;
import unnamed.RxBus;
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

    @Test
    public void aListedRecordSavedAgainKeepsItsFields() throws Exception {
        ModelRepository repository = repository();
        PublicationModel publication = new PublicationModel("Jejak Rempah", RuntimeEnvironment.getApplication());
        publication.setId(9101);
        publication.setDocType("ebook");
        publication.setPublicationGroupId(1);
        publication.setPublisherId(42);
        publication.setRecommendationFlag(1);
        publication.setCategories(new ArrayList<>());
        repository.insertRecord(publication);
        PublicationModel listed = (PublicationModel) repository.queryList(40, "id = ?", new String[]{"9101"}, null).get(0);
        listed.setLastReadPageNumber(3);
        repository.updateRecord(listed);
        PublicationModel stored = (PublicationModel) repository.querySingle(40, "id = ?", new String[]{"9101"}, null);
        assertEquals(3, stored.getLastReadPageNumber());
        assertEquals(42, stored.getPublisherId());
        assertEquals(1, stored.getRecommendationFlag());
    }

    @Test
    public void deletingABookLeavesOtherBooksAndReadersFiles() throws Exception {
        repository();
        SessionStore.setUserId(5001);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (String name : new String[]{"5001_b1", "5001_b12", "50011_b1"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        PublicationModel book = new PublicationModel(RuntimeEnvironment.getApplication());
        book.setZalvivioId("b1");
        PubUtils.deleteContent(book);
        assertFalse(new File(dir, "5001_b1").exists());
        assertTrue(new File(dir, "5001_b12").exists());
        assertTrue(new File(dir, "50011_b1").exists());
        // signing out deletes the reader's own files only
        PubUtils.deleteDownloadedItems();
        assertFalse(new File(dir, "5001_b12").exists());
        assertTrue(new File(dir, "50011_b1").exists());
    }

    @Test
    public void closedScreensStopListeningForDownloads() throws Exception {
        TestBackend.startForScreens();
        SessionStore.setToken("seed-token-5001");
        SessionStore.setUserId(5001);
        int listening = downloadListeners();
        Intent download = new Intent().putExtra("user_id", "5001").putExtra("book_id", "b1");
        for (ActivityController<?> screen : new ActivityController<?>[]{
                Robolectric.buildActivity(MyLibraryActivity.class),
                Robolectric.buildActivity(BookDetailActivity.class),
                Robolectric.buildActivity(TransactionDetailActivity.class),
                Robolectric.buildActivity(DownloadActivity.class, download)}) {
            screen.setup().destroy();
            assertEquals(screen.get().getClass().getSimpleName(), listening, downloadListeners());
        }
    }

    /** How many subscribers the download events' bus has. */
    private static int downloadListeners() throws Exception {
        Field subscribers = PublishSubject.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        return ((Object[]) ((AtomicReference<?>) subscribers.get(RxBus.subject)).get()).length;
    }

    /** The local database, as the manifest's provider serves it to this test's application. */
    private static ModelRepository repository() {
        Robolectric.setupContentProvider(DataContentProvider.class, "com.dorbetec.garut.database");
        ModelRepository.instance = null;
        return ModelRepository.getInstance();
    }
}
