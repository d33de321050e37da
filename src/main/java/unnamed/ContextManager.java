/*
 * Keeps one shared store of keyed listeners and requests the book store through RestProxy. A
 * successful answer with result code 0 and data is cached as JSON and posted on the EventBus.
 * Every other outcome is passed to the listeners, as onNoConnection for network errors and as
 * onRequestFailed otherwise. getListeners copies the listeners out under the map's lock, so
 * callbacks run without holding it.
 */
package unnamed;

import android.content.Context;

import com.dorbetec.garut.model.response.BookStoreResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.utility.GlobalApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContextManager extends SettingsBase {

    public static ContextManager instance = null;

    /**
     * One listener per key; registering again under a key replaces the earlier listener.
     */
    public final HashMap<String, StoreListener> listeners = new HashMap<>();

    public ContextManager(Context context) {
        super(context);
    }

    /**
     * Lazily creates the shared instance; the context is used only on the first call, and the
     * argument of later calls is ignored.
     */
    public static ContextManager getInstance(Context context) {
        if(instance == null) {
            instance = new ContextManager(context);
            return instance;
        } else {
            return instance;
        }
    }

    public void registerListener(String key, StoreListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    /**
     * Requests the book store (/catalog/bookStore). A good answer is cached under
     * "CACHE_BOOK_STORE" for offline starts and posted on the EventBus; a failure goes to the
     * registered listeners.
     */
    public void fetchBookStore() {
        RestProxy.getInstance(GlobalApplication.getApplication()).getBookStore2(new Callback<BookStoreResponse>() {
            @Override
            public void success(BookStoreResponse bookStoreResponse, Response response) {
                if (bookStoreResponse != null && bookStoreResponse.getResultCode() == 0 && bookStoreResponse.getData() != null) {
                    PreferenceStore.putString2("CACHE_BOOK_STORE", new Gson().toJson(bookStoreResponse));
                    EventBus.getDefault().post(bookStoreResponse);
                } else {
                    // Reached when the body is null, its result code is nonzero or its data is
                    // null; a null body is reported as result code -1, with no message and the
                    // HTTP status of the reply.
                    notifyRequestFailed(bookStoreResponse == null ? -1 : bookStoreResponse.getResultCode(), null, response.getStatus());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network error only tells listeners there is no connection; onRequestFailed is
                // not called for it.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    for (StoreListener listener : getListeners()) {
                        listener.onNoConnection();
                    }
                    return;
                }
                // Stays -1 when the error body is absent or cannot be read as a RestErrorResponse.
                int resultCode = -1;
                try {
                    RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                    if (errorResponse != null) {
                        resultCode = errorResponse.getResultCode();
                    }
                } catch (RuntimeException ignored) {
                    // not a RestErrorResponse body
                }
                // A status of 0 means the error carried no HTTP response at all.
                notifyRequestFailed(resultCode, error.getMessage(), error.getResponse() == null ? 0 : error.getResponse().getStatus());
            }
        });
    }

    public final void notifyRequestFailed(int resultCode, String message, int status) {
        for (StoreListener listener : getListeners()) {
            listener.onRequestFailed(resultCode, message, status);
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate while other threads register listeners, and
     * a listener may register during its own callback without changing the loop.
     */
    public final ArrayList<StoreListener> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }
}
