package unnamed;

import com.dorbetec.garut.model.Collection;
import com.dorbetec.garut.model.Publication;

import java.util.List;

/**
 * The collection list screen as its presenter sees it.
 */
public interface CollectionListView {
    /**
     * The header of the collection shown, after its first page of publications.
     */
    void onCollectionLoaded(Collection collection);

    /**
     * Replaces the list shown.
     */
    void onPublicationsLoaded(List<Publication> publications);

    /**
     * Appends a further page of search results.
     */
    void onMorePublicationsLoaded(List<Publication> publications);

    /**
     * A further page came back empty.
     */
    void onLastPageReached();

    /**
     * The server does not offer the collection (result code 30053).
     */
    void onCollectionNotFound();

    void showEmptyResult();

    void showNoConnection();

    void hideLoading();
}
