package unnamed;

import com.dorbetec.garut.model.CollectionBookmarkModel;
import com.dorbetec.garut.model.PublicationModel;

import java.util.Date;
import java.util.List;

/**
 * The reader's bookmarks and last page of each publication, kept in the local database. Pages are
 * 1-based.
 */
public class BookmarkStore {

    /**
     * The stored record of the publication, or null when it has none.
     */
    public PublicationModel getPublication(int publicationId) {
        return (PublicationModel) ModelRepository.getInstance().querySingle(40, "id = ?",
                new String[]{String.valueOf(publicationId)}, null);
    }

    /**
     * Stores the page and marks the publication as read now. Without a record nothing is stored.
     */
    public void setLastPage(int publicationId, int page) {
        PublicationModel publication = getPublication(publicationId);
        if (publication != null) {
            publication.setLastReadPageNumber(page);
            publication.setLastRead(new Date());
            ModelRepository.getInstance().updateRecord(publication);
        }
    }

    /**
     * 0 when the publication has no record.
     */
    public int getLastPage(int publicationId) {
        PublicationModel publication = getPublication(publicationId);
        return publication != null ? publication.getLastReadPageNumber() : 0;
    }

    /**
     * The publication's bookmarks by page, or null when it has none.
     */
    public List<Object> getBookmarks(int publicationId) {
        return ModelRepository.getInstance().queryList(50, "collection_id = ?",
                new String[]{String.valueOf(publicationId)}, "pageno ASC");
    }

    /**
     * Toggles the bookmark of the page: adds it, or removes the one the page already has.
     */
    public void addBookmark(CollectionBookmarkModel bookmark) {
        Object existing = ModelRepository.getInstance().querySingle(50, "collection_id = ? AND pageno = ?",
                new String[]{String.valueOf(bookmark.getCollectionId()), String.valueOf(bookmark.getPageNumber())}, null);
        if (existing != null) {
            ModelRepository.getInstance().deleteRecord(bookmark);
        } else {
            ModelRepository.getInstance().insertRecord(bookmark);
        }
    }
}
