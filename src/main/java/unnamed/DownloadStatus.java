package unnamed;

/**
 * The states of a DRM book download: the type of each DownloadEvents event and the status kept in
 * the download queue. A downloading event carries a DownloadProgressModel, a finished one a
 * DownloadSuccessModel and a failed one a DownloadFailedModel. Finished and failed are the
 * DownloadEventType success and failure values, which the library and detail screens wait for.
 */
public final class DownloadStatus {

    private DownloadStatus() {
    }

    public static String downloading() {
        return "downloading";
    }

    public static String finished() {
        return DownloadEventType.success();
    }

    public static String failed() {
        return DownloadEventType.failed();
    }
}
