package unnamed;

import java.net.URI;

/**
 * Request whose getMethod returns GET. The String constructor parses the URL with URI.create.
 */
public class HttpGetRequest extends BaseHttpRequest  {
	public HttpGetRequest(URI url) { setUri(url); }
	public HttpGetRequest(String url) { setUri(URI.create(url)); }

	@Override
	public String getMethod() {
		return "GET";
	}
}
