/*
 * RFC 6265 cookie spec built from caller-supplied attribute handlers, which reports itself as
 * "rfc6265-lax".
 */
package unnamed;

import cz.msebera.android.httpclient.impl.cookie.RFC6265CookieSpec;
import cz.msebera.android.httpclient.cookie.CommonCookieAttributeHandler;

public class Rfc6265LaxSpec extends RFC6265CookieSpec {

    public Rfc6265LaxSpec(final CommonCookieAttributeHandler... handlers) {
        super(handlers);
    }

    @Override
    public String toString() {
        return "rfc6265-lax";
    }
}
