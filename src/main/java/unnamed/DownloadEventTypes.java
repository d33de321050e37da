package unnamed;

/**
 * The same type values as DownloadEventType.
 */
public class DownloadEventTypes extends DownloadEventType {
    protected DownloadEventTypes() {
    }
}
