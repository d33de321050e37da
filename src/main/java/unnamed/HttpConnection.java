/*
 * Closeable HTTP connection contract: close or shut down, check open or stale state, set socket
 * timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface HttpConnection extends Closeable {
    @Override
    void close() throws IOException;
    boolean isOpen();
    boolean isStale();
    void setSocketTimeout(int timeout);
    void shutdown() throws IOException;
}
