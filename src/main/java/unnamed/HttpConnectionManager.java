package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Timeouts and durations here take an explicit TimeUnit. No unit is assumed, except
 * connectTimeout, which is a plain int.
 */
public interface HttpConnectionManager {
    void releaseConnection(ManagedConnection conn, Object newState, long validDuration, TimeUnit unit);

    void upgrade(ManagedConnection conn, HttpRoute route, AttributeStore context) throws IOException;

    void routeComplete(ManagedConnection conn, HttpRoute route, AttributeStore context);

    ConnectionResponse requestConnection(HttpRoute route, Object state);

    void connect(ManagedConnection conn, HttpRoute route, int connectTimeout, AttributeStore context) throws IOException;

    void shutdown();

    void closeExpiredConnections();

    void closeIdleConnections(long idleTimeout, TimeUnit tunit);
}
