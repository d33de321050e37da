package unnamed;

/**
 * Stores credentials per CacheKey. The result for an absent key depends on the implementation.
 */
public interface ValueCache {
    Credentials getEntry(CacheKey cacheKey);

    void putEntry(CacheKey cacheKey, Credentials credentials);
}
