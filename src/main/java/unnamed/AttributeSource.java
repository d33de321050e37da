/*
 * Extends the HTTP client's Cookie type with lookups of named attributes.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.Cookie;

public interface AttributeSource extends Cookie {
	boolean containsAttribute(String attribIdentifier);
	String getAttribute(String attribIdentifier);
}
