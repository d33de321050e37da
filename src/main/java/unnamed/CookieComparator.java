package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import cz.msebera.android.httpclient.cookie.Cookie;

/**
 * This cookie comparator can be used to compare identity of cookies.
 * <p>
 * Cookies are considered identical if their names are equal,
 * their domain attributes match ignoring case and their paths are equal.
 */
public class CookieComparator implements Serializable, Comparator<Cookie> {

    private static final long serialVersionUID = 4466565437490631532L;

    /**
     * Orders by name case-sensitively, then by domain ignoring case, then by path. A null name
     * throws NullPointerException.
     */
    public int compare(Cookie cookie1, Cookie cookie2) {
        int result = cookie1.getName().compareTo(cookie2.getName());
        if (result == 0) {
            String domain1 = cookie1.getDomain();
            if (domain1 == null) {
                domain1 = "";
            } else if (domain1.indexOf('.') == -1) {
                domain1 = domain1 + ".local";
            }
            String domain2 = cookie2.getDomain();
            if (domain2 == null) {
                domain2 = "";
            } else if (domain2.indexOf('.') == -1) {
                domain2 = domain2 + ".local";
            }
            result = domain1.compareToIgnoreCase(domain2);
        }
        if (result == 0) {
            String path1 = cookie1.getPath();
            // A null path counts as "/", so it ties with an explicit "/".
            if (path1 == null) {
                path1 = "/";
            }
            String path2 = cookie2.getPath();
            if (path2 == null) {
                path2 = "/";
            }
            result = path1.compareTo(path2);
        }
        return result;
    }
}
