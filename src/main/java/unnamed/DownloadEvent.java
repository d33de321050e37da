package unnamed;

/**
 * The event posted on RxBus for a book download; RxBus.subscribe delivers only this class.
 * The payload is a DownloadSuccessModel for success and a DownloadFailedModel for failure.
 */
public class DownloadEvent extends DownloadEventResult {

    public DownloadEvent(String type, Object payload) {
        super(type, payload);
    }

    public String getEventType() {
        return getType();
    }

    public Object getPayload() {
        return getData();
    }
}
