package unnamed;

/**
 * Hears when a book store request (ContextManager.fetchBookStore) fails. A book store that loads is
 * posted on the EventBus instead.
 */
public interface StoreListener {
    void onNoConnection();

    /**
     * @param resultCode the server's result code, or -1 when the answer had none
     * @param message    the error text, may be null
     * @param status     the HTTP status of the answer, or 0 when there was none
     */
    void onRequestFailed(int resultCode, String message, int status);
}
