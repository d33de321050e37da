/*
 * Declares a store that takes cookies, lists them, and clears them against a date.
 */
package unnamed;

import java.util.Date;
import java.util.List;

import cz.msebera.android.httpclient.cookie.Cookie;

public interface CookieStore {
  boolean clearExpired(Date date);

  void addCookie(Cookie cookie);

  List<Cookie> getCookies();
}
