package unnamed;

import okhttp3.HttpUrl;
import retrofit.RestAdapter;

/**
 * Settings of the RestService adapter that RestProxy builds.
 *
 * ENDPOINT is the server's base address, the one setting that runs and tests point at their
 * server. It is read once, from the Java system property "garut.endpoint", when this class is
 * first loaded: pass -Dgarut.endpoint=http://127.0.0.1:8080 to the JVM, or call
 * System.setProperty("garut.endpoint", "http://127.0.0.1:8080") before the first RestProxy is
 * built. Without the property the loopback address below is used.
 */
public class RestConfig {
    public static final String ENDPOINT_PROPERTY = "garut.endpoint";

    public static final String ENDPOINT = System.getProperty(ENDPOINT_PROPERTY, "http://127.0.0.1:8080");

    /**
     * An absolute URL of a fixed host that the code names, sent to ENDPOINT: its scheme, host and
     * port become ENDPOINT's, its path is kept.
     */
    public static String onServer(String url) {
        HttpUrl server = HttpUrl.get(ENDPOINT);
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    // Request logging stays off, so tokens and device ids are not written to the log.
    public static final RestAdapter.LogLevel LOG_RETROFIT = RestAdapter.LogLevel.NONE;
}
