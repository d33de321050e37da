package unnamed;

/**
 * A screen that loads its content through requests and hears their failures: no connection, or a
 * failed request with its result code, message and HTTP status.
 */
public interface RequestListener extends StoreListener {
    @Override
    void onNoConnection();

    @Override
    void onRequestFailed(int resultCode, String message, int status);
}
