package unnamed;

/**
 * A download outcome: its type (DownloadEventType) and the model that goes with it.
 */
public class DownloadEventResult {
    private final String type;
    private final Object data;

    public DownloadEventResult(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
