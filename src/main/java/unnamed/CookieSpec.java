/*
 * Declares a cookie policy: checking a cookie against the origin it came from, testing whether a
 * cookie applies to an origin, and parsing a header together with a string.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.CookieRestrictionViolationException;
import cz.msebera.android.httpclient.cookie.MalformedCookieException;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;

public interface CookieSpec {
    void validate(Cookie cookie, CookieOrigin cookieOrigin) throws CookieRestrictionViolationException;

    boolean match(Cookie cookie, CookieOrigin cookieOrigin);

    void parse(Header header, String str) throws MalformedCookieException;
}
