/*
 * Builds an HTTP request whose method is always GET, from a URI or a URI string.
 */
package unnamed;

import java.net.URI;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

public class HttpGetRequest extends HttpRequestBase  {
	public HttpGetRequest(URI url) { setURI(url); }
	/**
	 * URI.create throws IllegalArgumentException when the string is not a valid URI.
	 */
	public HttpGetRequest(String url) { setURI(URI.create(url)); }

	@Override
	public String getMethod() {
		return "GET";
	}
}
