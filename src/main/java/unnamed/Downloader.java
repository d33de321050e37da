package unnamed;

/**
 * The task queue a download service runs its transfers in (see DownloaderServiceBase).
 */
public abstract class Downloader extends DownloadManager {
}
