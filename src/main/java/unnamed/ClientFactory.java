/*
 * Declares one factory method that builds an HTTP request from a request configuration and an HTTP
 * context.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.protocol.HttpContext;

public interface ClientFactory {
   HttpRequest create(RequestConfig config, HttpContext store);
}
