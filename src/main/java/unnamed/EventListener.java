package unnamed;

/**
 * The EventBus handlers of a screen that lists publications. EventBus finds them by name and
 * calls onEvent on the posting thread and onEventMainThread on the main thread.
 */
public interface EventListener {
    void onEvent(DownloadInfo info);

    void onEventMainThread(DocumentUpdateEvent event);

    void onEvent(PriceUpdateEvent event);

    void onEventMainThread(DownloadTriggerEvent event);

    void onEventMainThread(ContentCorruptEvent event);
}
