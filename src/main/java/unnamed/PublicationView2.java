/*
 * Callback contract for a publication screen. It is told of user actions such as download, share,
 * open, delete, select-all and clear. It also receives progress, availability, loading and
 * empty-state updates, and it supplies the publication it shows through two getters.
 */
package unnamed;

import com.dorbetec.garut.model.PublicationModel;

public interface PublicationView2 {

    void onDownloadRequest(String bookId, String bookTitle, String url);

    void onShareLink(String bookId, String bookTitle, String url);

    void onPublicationRemoved(PublicationModel selectedPublication);

    void onPublicationDownloaded(PublicationModel publication);

    void onPublicationOpened(PublicationModel selectedPublication);

    void onProgressUpdate(int value, long id);

    void onBack();

    void onRefresh();

    void onCancel();

    void setLoading(boolean loading);

    void onPublicationUpdated(PublicationModel publication);

    void onPublicationShared(PublicationModel selectedPublication);

    void onPublicationSelected(PublicationModel publication);

    void onPositionChanged(int position);

    void onTabSelected(int pos);

    PublicationModel getPublication();

    PublicationModel getCurrentPublication();

    void onPublicationDeleted(PublicationModel selectedPublication);

    void onSelectAll();

    void onClear();

    void setEmpty(boolean empty);

    void onStatusChanged(int publicationID, boolean isAvailable);
}
