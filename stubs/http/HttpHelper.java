package http;

import com.garnovan.app.android.tool.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the HTTP helper behind CityListOnSubscribe and LocationCityOnSubscribe, which is not
 * served. get(url, params) makes a real GET request, with params (may be null) in the query, and
 * returns the response body. The system property site.url (say http://127.0.0.1:8089) replaces
 * the scheme and host of every url, so that the site's API can be served on this machine.
 */
public class HttpHelper {
	public static final String siteUrlProperty = "site.url";

	public String get(String url, Map<String, String> params) throws IOException {
		String site = System.getProperty(siteUrlProperty);
		if (site != null && !site.isEmpty()) {
			URL given = new URL(url);
			url = site + given.getFile();
		}
		if (params != null && !params.isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + SystemUtils.buildQueryString(params, "UTF-8");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
