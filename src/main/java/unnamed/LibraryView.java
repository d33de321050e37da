package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

/**
 * The library screen as LibraryPresenter drives it. Tabs are 0 for books, 1 for newspapers and 2
 * for magazines.
 */
public interface LibraryView {

    void navigateHome(int tabType);

    void onTabChanged(int tabType);

    void onPublicationsLoaded(int tabType, List<PublicationModel> publications);

    void showDeleteConfirm(boolean isBook);

    void showDeleteProgress(int tabType, boolean isShow);

    void showEmptyState(int tabType, boolean isEmpty);

    /**
     * Starts the DRM download of a bought e-book; bookId is its zalvivio id.
     */
    void startDownload(String bookId, String userId);

    void closeActivity();

    FragmentActivity getActivity();

    /**
     * Opens a downloaded newspaper or magazine in the page reader.
     */
    void openReader(PublicationModel publication);

    /**
     * Opens a downloaded e-book in the DRM reader.
     */
    void openBook(PublicationModel publication);

    void updateSelectAllIcon(boolean isAllSelected);

    void onSelectAllToggled(boolean isSelected);

    void updateSelectedCount(int count);

    /**
     * isLastReadPublication refreshes only the last-read marker; otherwise the row at position is
     * replaced.
     */
    void onItemUpdated(int position, int tabType, PublicationModel publication, boolean isNotify, boolean isLastReadPublication);

    void setSelectionMode(boolean isSelectionMode);
}
