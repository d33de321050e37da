package unnamed;

import cz.msebera.android.httpclient.auth.Credentials;
import cz.msebera.android.httpclient.auth.AuthScope;

/**
 * Stores credentials per AuthScope. The result for an absent key depends on the implementation.
 */
public interface ValueCache {
    Credentials getEntry(AuthScope cacheKey);

    void putEntry(AuthScope cacheKey, Credentials credentials);
}
