/*
 * Declares a manager for HTTP client connections keyed by HttpRoute. A connection is obtained
 * through requestConnection, opened with connect, optionally upgraded and marked with
 * routeComplete, then handed back through releaseConnection.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.HttpClientConnection;
import cz.msebera.android.httpclient.conn.ConnectionRequest;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;
import cz.msebera.android.httpclient.protocol.HttpContext;

public interface HttpConnectionManager {
    /**
     * Returns a connection along with the state to associate with it and how long it may stay
     * reusable, measured in the given unit.
     */
    void releaseConnection(HttpClientConnection conn, Object newState, long validDuration, TimeUnit unit);

    void upgrade(HttpClientConnection conn, HttpRoute route, HttpContext context) throws IOException;

    void routeComplete(HttpClientConnection conn, HttpRoute route, HttpContext context);

    ConnectionRequest requestConnection(HttpRoute route, Object state);

    void connect(HttpClientConnection conn, HttpRoute route, int connectTimeout, HttpContext context) throws IOException;

    void shutdown();

    void closeExpiredConnections();

    void closeIdleConnections(long idleTimeout, TimeUnit tunit);
}
