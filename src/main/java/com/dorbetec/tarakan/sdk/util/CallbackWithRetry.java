/*
 * Base class for Retrofit callbacks that resends a failed call up to three times before handing
 * the last error to the listener; subclasses supply onResponse.
 */
package com.dorbetec.tarakan.sdk.util;

import android.util.Log;

import com.dorbetec.tarakan.sdk.interfaces.IMobileAdFetchListener;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class CallbackWithRetry<T> implements Callback<T> {
    private static final String TAG = "CallbackWithRetry";

    private static final int TOTAL_RETRIES = 3;

    private final IMobileAdFetchListener listener;

    /**
     * Failures are counted across all attempts because this same instance is enqueued again, so
     * one instance should serve one call. Failures 1 to 3 each trigger a retry, and the fourth
     * goes to onFailedFetch.
     */
    private int retryCount = 0;

    public CallbackWithRetry(IMobileAdFetchListener listener) {
        this.listener = listener;
    }

    /**
     * A clone is needed because a Retrofit Call can be executed only once.
     */
    private void retry(Call<T> call) {
        call.clone().enqueue(this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (retryCount++ < TOTAL_RETRIES) {
            String errorMessage = (t.getLocalizedMessage() == null)
                    ? "Socket Timeout"
                    : t.getLocalizedMessage();
            Log.e(TAG, errorMessage);
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES
                    + ")");

            this.retry(call);
        } else {
            listener.onFailedFetch(t);
        }
    }
}
