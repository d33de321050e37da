package unnamed;

import android.widget.Toast;

import com.dorbetec.garut.MyLibraryActivity;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.PurchasedBookResponse;
import com.dorbetec.garut.utility.PubUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The library's logic behind MyLibraryActivity. Each tab lists the stored rows of its category
 * (0 books, category 4; 1 newspapers, category 1; 2 magazines, category 2), then adds what the
 * server holds for the user and the device lacks with status 5: the bought DRM e-books for the
 * book tab, the download history for the other two. Deleting removes the local files and the
 * stored rows; the server copy stays listed for download.
 * The PublicationView2 members carry the names the activity calls them by; each one says what the
 * activity uses it for.
 */
public class LibraryPresenter extends BaseController implements PublicationView2 {

    public MyLibraryActivity activity;
    public LibraryView view;

    public int currentTab = -1;
    /**
     * Counts loads, so an answer that arrives after the user moved to another tab is dropped.
     */
    public int loadGeneration = 0;
    public List<PublicationModel> publications = new ArrayList<>();
    public boolean firstResume = true;

    public boolean selectionMode = false;
    public Set<Integer> selectedIds = new HashSet<>();
    public List<PublicationModel> pendingDeletion = new ArrayList<>();

    /**
     * The publication marked by the screen (saved across recreation) and the e-book now open in
     * the DRM reader, which receives its page callbacks.
     */
    public PublicationModel selectedPublication;
    public PublicationModel openedPublication;

    public LibraryPresenter(MyLibraryActivity activity) {
        this.activity = activity;
        this.view = activity;
    }

    public static long categoryOfTab(int tab) {
        switch (tab) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 4;
        }
    }

    public static boolean isBook(PublicationModel publication) {
        return publication.getCategories() != null && !publication.getCategories().isEmpty()
                && publication.getCategories().get(0).getId() == 4;
    }

    public static boolean inCategory(PublicationModel publication, long category) {
        if (publication.getCategories() == null || publication.getCategories().isEmpty()) return false;
        Categories first = publication.getCategories().get(0);
        return first.getId() == category || first.getParentId() == category;
    }

    /**
     * An e-book sold through the DRM module, which knows it by its zalvivio id.
     */
    public static boolean isDrmBook(PublicationModel publication) {
        return isBook(publication) && publication.getZalvivioId() != null && !publication.getZalvivioId().isEmpty();
    }

    public final String userId() {
        return String.valueOf(SessionStore.getUserId());
    }

    public final boolean isDrmBookOnDevice(PublicationModel publication) {
        return isDrmBook(publication) && activity.readerApp != null
                && activity.readerApp.bookIsExist(userId(), publication.getZalvivioId());
    }

    public final int indexOfId(int id) {
        for (int i = 0; i < publications.size(); i++) {
            if (publications.get(i).getId() == id) return i;
        }
        return -1;
    }

    public final int indexOfZalvivioId(String zalvivioId) {
        for (int i = 0; i < publications.size(); i++) {
            if (zalvivioId != null && zalvivioId.equals(publications.get(i).getZalvivioId())) return i;
        }
        return -1;
    }

    /**
     * Inserts the row, or rewrites it when one with the same id is stored.
     */
    public final void saveRecord(PublicationModel publication) {
        ModelRepository repository = ModelRepository.getInstance();
        Object stored = repository.querySingle(40, "id = ?", new String[]{String.valueOf(publication.getId())}, null);
        if (stored == null) {
            repository.insertRecord(publication);
        } else {
            repository.updateRecord(publication);
        }
    }

    // ---- loading ----

    /**
     * Shows the stored rows at once, then asks the server for the rest of the tab.
     */
    public final void loadTab(final int tab) {
        final int generation = ++loadGeneration;
        final long category = categoryOfTab(tab);

        List<Object> rows = ModelRepository.getInstance().queryList(40,
                "(categoryid = ? OR categoryparentid = ?) AND status >= ?",
                new String[]{String.valueOf(category), String.valueOf(category), "0"},
                "lastRead DESC, downloadTime DESC");
        final List<PublicationModel> local = new ArrayList<>();
        if (rows != null) {
            for (Object row : rows) {
                PublicationModel publication = (PublicationModel) row;
                // A stored e-book whose file is gone shows the download button again.
                if (isDrmBook(publication) && publication.getStatusDownload() == 4 && !isDrmBookOnDevice(publication)) {
                    publication.setStatusDownload(5);
                }
                local.add(publication);
            }
        }
        showPublications(tab, local);

        if (!SessionStore.isLoggedIn()) return;
        if (tab == 0) {
            getApiService().getTransactionBook2(new Callback<PurchasedBookResponse>() {
                @Override
                public void success(PurchasedBookResponse response, Response r) {
                    if (generation != loadGeneration || response == null || response.getData() == null) return;
                    List<PublicationModel> remote = new ArrayList<>();
                    for (TransactionHistory history : response.getData()) {
                        PublicationModel publication = new PublicationModel(activity, history);
                        if (!isBook(publication)) continue;
                        if (isDrmBookOnDevice(publication) && ModelRepository.getInstance().querySingle(40, "id = ?",
                                new String[]{String.valueOf(publication.getId())}, null) == null) {
                            // Downloaded earlier without a stored row: store it so last read works.
                            publication.setStatusDownload(4);
                            publication.setDownloadTime(new Date());
                            saveRecord(publication);
                        }
                        remote.add(publication);
                    }
                    showPublications(tab, merge(local, remote));
                }

                @Override
                public void failure(RetrofitError error) {
                    DebugLog.traceObject(LibraryPresenter.this, "getTransactionBook failed");
                }
            });
        } else {
            getApiService().getDownloadHistory2(new Callback<ProductsResponse>() {
                @Override
                public void success(ProductsResponse response, Response r) {
                    if (generation != loadGeneration || response == null || response.getData() == null) return;
                    List<PublicationModel> remote = new ArrayList<>();
                    for (Publication item : response.getData()) {
                        PublicationModel publication = new PublicationModel(activity, item);
                        if (!isBook(publication) && inCategory(publication, category)) {
                            publication.setStatusDownload(5);
                            remote.add(publication);
                        }
                    }
                    showPublications(tab, merge(local, remote));
                }

                @Override
                public void failure(RetrofitError error) {
                    DebugLog.traceObject(LibraryPresenter.this, "getDownloadHistory failed");
                }
            });
        }
    }

    /**
     * Stored rows first, in their order, then the server entries the device has no row for.
     */
    public final List<PublicationModel> merge(List<PublicationModel> local, List<PublicationModel> remote) {
        List<PublicationModel> merged = new ArrayList<>(local);
        Set<Integer> ids = new HashSet<>();
        for (PublicationModel publication : local) ids.add(publication.getId());
        for (PublicationModel publication : remote) {
            if (ids.add(publication.getId())) merged.add(publication);
        }
        return merged;
    }

    public final void showPublications(int tab, List<PublicationModel> list) {
        // A new list ends selection mode, as the adapter does.
        leaveSelectionMode();
        publications = list;
        view.onPublicationsLoaded(tab, new ArrayList<>(list));
        view.showEmptyState(tab, list.isEmpty());
    }

    public final void selectTab(int tab, boolean reload) {
        if (tab == currentTab && !reload) return;
        leaveSelectionMode();
        currentTab = tab;
        view.onTabChanged(tab);
        loadTab(tab);
    }

    // ---- selection ----

    public final void leaveSelectionMode() {
        if (selectionMode) {
            selectionMode = false;
            selectedIds.clear();
            view.setSelectionMode(false);
            view.updateSelectedCount(0);
            view.updateSelectAllIcon(false);
        }
    }

    public final void updateSelectionViews() {
        view.updateSelectedCount(selectedIds.size());
        view.updateSelectAllIcon(!publications.isEmpty() && selectedIds.size() == publications.size());
    }

    public final List<PublicationModel> getSelectedPublications() {
        List<PublicationModel> selected = new ArrayList<>();
        for (PublicationModel publication : publications) {
            if (selectedIds.contains(publication.getId())) selected.add(publication);
        }
        return selected;
    }

    // ---- opening and downloading ----

    public final void openPublication(PublicationModel publication) {
        if (isDrmBook(publication)) {
            if (isDrmBookOnDevice(publication)) {
                selectedPublication = publication;
                // The DRM reader's page callbacks update this row.
                publication.setStatusDownload(4);
                saveRecord(publication);
                view.openBook(publication);
            } else {
                startDownload(publication);
            }
        } else if (publication.getStatusDownload() == 4) {
            selectedPublication = publication;
            view.openReader(publication);
        } else if (publication.getStatusDownload() == 5) {
            startDownload(publication);
        }
    }

    public final void startDownload(PublicationModel publication) {
        if (isDrmBook(publication)) {
            view.startDownload(publication.getZalvivioId(), userId());
        } else {
            DownloadManagerUtils.startDownload(activity, activity.selectionHolder, publication);
        }
    }

    // ---- deleting ----

    public final void askDelete(List<PublicationModel> list) {
        if (list.isEmpty()) return;
        pendingDeletion = list;
        view.showDeleteConfirm(currentTab == 0);
    }

    public final void deleteLocalCopy(PublicationModel publication) {
        if (isDrmBook(publication)) {
            // The DRM module keeps the book as "<userId>_<zalvivioId>.zip" in its book folder.
            File book = new File(StorageUtils.getBookDirectory(BookUtilsKt.getAppLabel(activity)), userId() + "_" + publication.getZalvivioId() + ".zip");
            book.delete();
            PubUtils.deleteContent(publication);
        } else if (publication.getTargetFilePath() != null) {
            FileUtils.deleteFile(publication.getTargetFilePath(), false);
        }
        ModelRepository.getInstance().deleteRecord(publication);
    }

    public final void deletePending() {
        final List<PublicationModel> list = pendingDeletion;
        pendingDeletion = new ArrayList<>();
        final int tab = currentTab;
        for (PublicationModel publication : list) {
            if (publication.getStatusDownload() == 0) {
                DownloadManagerUtils.cancelDownload(activity, activity.selectionHolder, publication);
            }
        }
        activity.isBusy = true;
        view.showDeleteProgress(tab, true);
        new Thread(() -> {
            for (PublicationModel publication : list) {
                deleteLocalCopy(publication);
            }
            activity.runOnUiThread(() -> {
                activity.isBusy = false;
                view.showDeleteProgress(tab, false);
                leaveSelectionMode();
                if (openedPublication != null && list.contains(openedPublication)) openedPublication = null;
                if (tab == currentTab) loadTab(tab);
            });
        }).start();
    }

    // ---- PublicationView2 ----

    /**
     * The DRM download of bookId (a zalvivio id) finished at filePath.
     */
    @Override
    public void onDownloadRequest(String userId, String bookId, String filePath) {
        int position = indexOfZalvivioId(bookId);
        if (position < 0) return;
        PublicationModel publication = publications.get(position);
        publication.setStatusDownload(4);
        publication.setTargetFilePath(filePath);
        publication.setDownloadTime(new Date());
        saveRecord(publication);
        view.onItemUpdated(position, currentTab, publication, true, false);
    }

    /**
     * The DRM download of bookId failed; reason is shown to the user.
     */
    @Override
    public void onShareLink(String userId, String bookId, String reason) {
        int position = indexOfZalvivioId(bookId);
        if (position >= 0) {
            PublicationModel publication = publications.get(position);
            publication.setStatusDownload(5);
            view.onItemUpdated(position, currentTab, publication, true, false);
        }
        if (reason != null && !reason.isEmpty()) {
            Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A row tap: toggles it in selection mode, otherwise opens or downloads it.
     */
    @Override
    public void onPublicationRemoved(PublicationModel publication) {
        if (selectionMode) {
            if (!selectedIds.remove(publication.getId())) {
                selectedIds.add(publication.getId());
            }
            updateSelectionViews();
        } else {
            openPublication(publication);
        }
    }

    @Override
    public void onPublicationDownloaded(PublicationModel publication) {
        int position = indexOfId(publication.getId());
        if (position < 0) return;
        PublicationModel item = publications.get(position);
        item.setStatusDownload(4);
        item.setTargetFilePath(publication.getTargetFilePath());
        view.onItemUpdated(position, currentTab, item, true, false);
    }

    @Override
    public void onPublicationOpened(PublicationModel selectedPublication) {
        openPublication(selectedPublication);
    }

    @Override
    public void onProgressUpdate(int value, long id) {
        int position = indexOfId((int) id);
        if (position >= 0) {
            publications.get(position).setLiveDataDownloadProgress((long) value);
        }
    }

    /**
     * The empty-state button: goes to the store of the tab's kind.
     */
    @Override
    public void onBack() {
        view.navigateHome(currentTab);
    }

    /**
     * The select-all button of the edit header toggles between all rows and none.
     */
    @Override
    public void onRefresh() {
        if (!selectionMode) return;
        boolean selectAll = publications.isEmpty() || selectedIds.size() != publications.size();
        selectedIds.clear();
        if (selectAll) {
            for (PublicationModel publication : publications) selectedIds.add(publication.getId());
        }
        view.onSelectAllToggled(selectAll && !publications.isEmpty());
        view.updateSelectedCount(selectedIds.size());
    }

    /**
     * Back leaves selection mode first, then the screen.
     */
    @Override
    public void onCancel() {
        if (selectionMode) {
            leaveSelectionMode();
        } else {
            view.closeActivity();
        }
    }

    /**
     * The answer of the delete dialog: true deletes the pending publications.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            deletePending();
        } else {
            pendingDeletion = new ArrayList<>();
        }
    }

    /**
     * A long press starts selection mode with that row selected.
     */
    @Override
    public void onPublicationUpdated(PublicationModel publication) {
        if (selectionMode) return;
        selectionMode = true;
        selectedIds.clear();
        selectedIds.add(publication.getId());
        view.setSelectionMode(true);
        updateSelectionViews();
    }

    /**
     * The row's download button.
     */
    @Override
    public void onPublicationShared(PublicationModel selectedPublication) {
        startDownload(selectedPublication);
    }

    /**
     * The delete entry of a row's popup menu.
     */
    @Override
    public void onPublicationSelected(PublicationModel publication) {
        List<PublicationModel> list = new ArrayList<>();
        list.add(publication);
        askDelete(list);
    }

    /**
     * The DRM reader's total page count, kept for the open e-book while it has none.
     */
    @Override
    public void onPositionChanged(int position) {
        PublicationModel opened = openedPublication;
        if (opened == null || position <= 0) return;
        Object stored = ModelRepository.getInstance().querySingle(40, "id = ?", new String[]{String.valueOf(opened.getId())}, null);
        if (stored != null && ((PublicationModel) stored).getPageCount() == 0) {
            PublicationModel record = (PublicationModel) stored;
            record.setPageCount(position);
            ModelRepository.getInstance().updateRecord(record);
        }
        opened.setPageCount(position);
        int index = indexOfId(opened.getId());
        if (index >= 0) {
            publications.get(index).setPageCount(position);
            view.onItemUpdated(index, currentTab, publications.get(index), true, false);
        }
    }

    /**
     * The DRM reader closed on page pos: the open e-book becomes the last read one. As on the home
     * screen, the stored page only grows.
     */
    @Override
    public void onTabSelected(int pos) {
        PublicationModel opened = openedPublication;
        openedPublication = null;
        if (opened == null) return;
        Object stored = ModelRepository.getInstance().querySingle(40, "id = ?", new String[]{String.valueOf(opened.getId())}, null);
        PublicationModel record = stored != null ? (PublicationModel) stored : opened;
        record.setLastRead(new Date());
        if (pos > record.getLastReadPageNumber()) {
            record.setLastReadPageNumber(pos);
        }
        record.setStatusDownload(4);
        saveRecord(record);
        int index = indexOfId(opened.getId());
        if (index >= 0) {
            PublicationModel item = publications.get(index);
            item.setLastRead(record.getLastRead());
            item.setLastReadPageNumber(record.getLastReadPageNumber());
            view.onItemUpdated(index, currentTab, item, true, false);
            view.onItemUpdated(index, currentTab, item, false, true);
        }
    }

    @Override
    public PublicationModel getPublication() {
        return selectedPublication;
    }

    @Override
    public PublicationModel getCurrentPublication() {
        return openedPublication;
    }

    /**
     * Marks the publication the screen works with (the last-read e-book before it opens, or the
     * one restored after recreation).
     */
    @Override
    public void onPublicationDeleted(PublicationModel selectedPublication) {
        this.selectedPublication = selectedPublication;
    }

    /**
     * Reloads the current tab (the screen calls it on every resume). The first resume follows the
     * load of onCreate and is skipped.
     */
    @Override
    public void onSelectAll() {
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (currentTab >= 0 && !activity.isBusy) {
            loadTab(currentTab);
        }
    }

    /**
     * The delete button of the selection footer.
     */
    @Override
    public void onClear() {
        if (selectionMode) {
            askDelete(getSelectedPublications());
        }
    }

    /**
     * A swipe moves one tab: false (left) to the next, true (right) to the previous.
     */
    @Override
    public void setEmpty(boolean empty) {
        if (selectionMode || activity.isBusy) return;
        int tab = currentTab + (empty ? -1 : 1);
        if (tab >= 0 && tab <= 2) {
            selectTab(tab, false);
        }
    }

    /**
     * Shows tab publicationID; true (a deeplink) reloads it even when it is already shown.
     */
    @Override
    public void onStatusChanged(int publicationID, boolean isAvailable) {
        selectTab(publicationID, isAvailable);
    }

    public PublicationModel getOpenedPublication() {
        return openedPublication;
    }

    public void setOpenedPublication(PublicationModel publication) {
        this.openedPublication = publication;
    }
}
