package unnamed;

/**
 * Subscription settings for download events (RxBus.subscribe): events arrive on the main thread.
 */
public class DownloadEventFilter extends SubscriberConfig {
}
