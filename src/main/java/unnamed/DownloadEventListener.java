package unnamed;

/**
 * Receives the state changes of downloads run by the download service.
 */
public interface DownloadEventListener {
    void onDownloadEvent(DownloadInfo info);

    void onError(DownloadInfo info);

    void onDownloadStopped(DownloadInfo info);

    void onPaused(DownloadInfo info);

    void onPausedNoConnection(DownloadInfo info);
}
