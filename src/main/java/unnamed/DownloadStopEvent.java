package unnamed;

/**
 * Posted on the EventBus once DownloadManager.cancelAll has cancelled every running and pending
 * task.
 */
public class DownloadStopEvent {
}
