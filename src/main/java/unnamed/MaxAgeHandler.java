/*
 * Turns a cookie max-age value into an absolute expiry date on the cookie. Blank or invalid values
 * leave the cookie unchanged.
 */
package unnamed;

import java.util.Date;
import java.util.regex.Pattern;

import cz.msebera.android.httpclient.cookie.CommonCookieAttributeHandler;
import cz.msebera.android.httpclient.cookie.SetCookie;
import cz.msebera.android.httpclient.impl.cookie.AbstractCookieAttributeHandler;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * <tt>"max-age"</tt> cookie attribute handler. This attribute is supposed to contain the number
 * of seconds until the cookie expires.
 *
 */
public class MaxAgeHandler extends AbstractCookieAttributeHandler implements CommonCookieAttributeHandler {

    /**
     * Accepts an optional leading minus followed by digits only. Plus signs, spaces and decimals
     * do not match.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("^\\-?[0-9]+$");

    public MaxAgeHandler() {
    }

    @Override
    public void parse(final SetCookie cookie, final String value) {
        Args.notNull(cookie, "Cookie");
        if (TextUtils.isBlank(value)) {
            return;
        }
        if (!NUMBER_PATTERN.matcher(value).matches()) {
            return;
        }
        int age;
        try {
            // Can still fail on a digit string too large for an int, and that value is then
            // ignored.
            age = Integer.parseInt(value);
        } catch (final NumberFormatException ignore) {
            return;
        }
        Date expiryDate;
        if (age >= 0) {
            // Multiplying by 1000L widens to long, so large ages do not overflow. For example,
            // 3600 gives now plus 3,600,000 ms.
            expiryDate = new Date(System.currentTimeMillis() + age * 1000L);
        } else {
            // A negative age gives the earliest representable date, an expiry far in the past.
            expiryDate = new Date(Long.MIN_VALUE);
        }
        cookie.setExpiryDate(expiryDate);
    }

    @Override
    public String getAttributeName() {
        return "max-age";
    }
}
