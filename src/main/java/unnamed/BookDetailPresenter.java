package unnamed;

/**
 * Actions of the e-book detail screen.
 */
public interface BookDetailPresenter {
    void loadPublication();

    void onCoverClicked();

    void onZoomCoverClicked();

    /** Reads the bought book, or downloads it first. */
    void onMainDownloadClicked();

    void onPreviewClicked();

    /** statusCheckPending: the tap started a payment status check instead of a purchase. */
    void onBuyClicked(boolean statusCheckPending);

    boolean isBookDownloaded();

    void onDownloadSuccess(String userId, String bookId, String filePath);

    void onDownloadFailed(String userId, String bookId, String reason);
}
