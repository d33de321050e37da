package unnamed;

/**
 * The type values of a DownloadEvent.
 */
public class DownloadEventType {
    protected DownloadEventType() {
    }

    public static String success() {
        return "success";
    }

    public static String failure() {
        return "failed";
    }

    public static String failed() {
        return failure();
    }
}
