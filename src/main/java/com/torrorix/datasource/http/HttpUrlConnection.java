package com.torrorix.datasource.http;

import com.torrorix.config.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for HTTP requests built from host, port, path and query; all instances share one static
 * cookie store, and a cookie from a response goes out with later requests to the host that set it,
 * or to the domain its Domain attribute names.
 */
public abstract class HttpUrlConnection {

	private static final Logger log = Logger.getLogger("com.torrorix.datasource.net");

	/* maximum time in milliseconds to wait for a connection to be established */
	private static final int connectTimeout = AppConfig.instance.getConnectTimeoutSecs() * 1000;

	/* maximum time in milliseconds to wait on reading from socket */
	private static final int readTimeout = AppConfig.instance.getReadTimeoutSecs() * 1000;

	/**
	 * q=0.0 on "*" refuses any coding but identity, so by default the body arrives uncompressed.
	 */
	private static String identityEncoding = "identity;q=1.0, *;q=0.0";
	/**
	 * Package-visible so subclasses can ask for gzip, with identity as the fallback.
	 */
	static String gzipEncoding = "gzip;q=1.0, identity;q=0.5, *;q=0.0";

	private static final Map defaultHeaders;

	static {
		defaultHeaders = new HashMap();
		defaultHeaders.put("Accept-Encoding", identityEncoding);
		defaultHeaders.put("User-Agent", AppConfig.instance.getVariantAndVersion());
		// Asks the server to close after one response, so no connection reuse is expected.
		defaultHeaders.put("Connection", "close");

	}

	// Our cookie manager: for each host, or each domain (with a leading '.'), its cookies by name
	private static Map cookies = new ConcurrentHashMap();

	private static final Pattern domainAttribute = Pattern.compile("(?i)(?:^|;)\\s*Domain\\s*=\\s*\\.?([^;\\s]+)");

	private final String host;
	private final int port;
	private final String path;
	private final String params;
	private final Map headers;

	private boolean connected;

	public HttpUrlConnection(final String host, int port, String path, final String query) {
		this(host, port, path, query, Collections.EMPTY_MAP);
	}

	/**
	 * Later puts win: caller headers override the defaults, and Host is always the given host.
	 * headers must not be null.
	 */
	public HttpUrlConnection(final String host, int port, String path, String query, final Map headers) {
		this.host = host;
		this.port = port;
		this.path = path;
		this.params = query;
		this.headers = new HashMap(defaultHeaders);
		this.headers.putAll(headers);
		this.headers.put("Host", host);
		
		connected = false;
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "HttpUrlConn", "HttpUrlConn", this.host + ", " + path);
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("method = " + this.getMethod());
		s.append(", _host = " + this.host);
		s.append(", _port = " + this.port);
		s.append(", _path = " + this.path);
		if (this.params != null) {
			s.append(", _params = " + this.params);
		}
		return s.toString();
	}

	public final boolean isConnected() {
		return connected;
	}

	protected abstract String getMethod();

	protected final HttpURLConnection openConnection() throws IOException {

		log.entering("HttpUrlConn", "setupConnection");

		String urlString;
		if (this.port == 443) {
			urlString = "https://" + this.host + this.path;
		} else if (this.port == 80) {
			urlString = "http://" + this.host + this.path;
		} else {
			urlString = "http://" + this.host + ':' + this.port + this.path;
		}

		// The query is appended as given, without encoding.
		if ((this.params != null) && (this.params.length() > 0)) {
			urlString = urlString + '?' + this.params;
		}

		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "HttpUrlConn", "setupConnection", "urlString=" + urlString);
		}
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(this.getMethod());
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		// Request headers must be set before connect(), after which HttpURLConnection rejects
		// them.
		setRequestHeaders(connection);
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "HttpUrlConn", "setupConnection", "Request Headers: " + connection.getRequestProperties() + ", for urlString: " + urlString);
		}
		connection.connect();
		// Set only once connect() returns; nothing resets it.
		connected = true;
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "HttpUrlConn", "setupConnection", "Response Headers: " + connection.getHeaderFields() + ", for urlString: " + urlString);
		}

		// cache validation headers, read but currently unused
		String lastModified = connection.getHeaderField("Last-Modified");
		String etag = connection.getHeaderField("Etag");

		setResponseCookies(connection);

		log.exiting("HttpUrlConn", "setupConnection");
		return connection;
	}

	/**
	 * Keeps only the name=value part before the first ';', under the host that sent it, or under
	 * the domain of a Domain attribute that holds a '.' and that the host lies in; other attributes
	 * such as Path or Expires are dropped. A later cookie of the same name for the same host or
	 * domain replaces the earlier one. Failures are logged, never thrown.
	 */
	private static void setResponseCookies(final HttpURLConnection connection) {
		log.entering("HttpUrlConn", "setResponseCookies");
		try {
			String host = connection.getURL().getHost().toLowerCase();
			Map headers = connection.getHeaderFields();
			for (Iterator iterator = headers.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry header = (Map.Entry) iterator.next();
				// The status line appears in the header map under a null key.
				if (((header.getKey()) != null) && ((String) (header.getKey())).equalsIgnoreCase("Set-Cookie")) {
					for (Iterator iterator2 = ((List) (header.getValue())).iterator(); iterator2.hasNext();) {
						String cookieStr = (String) iterator2.next();
						if (log.isLoggable(Level.FINEST)) {
							log.logp(Level.FINEST, "HttpUrlConn", "setResponseCookies", "cookieStr: " + cookieStr);
						}
						String[] cookieStrFields = cookieStr.split(";", 2);
						if (cookieStrFields.length == 0) {
							log.logp(Level.WARNING, "HttpUrlConn", "setResponseCookies", "Incorrect cookie, no fields: " + cookieStr);
						} else {
							String cookieNameValue = cookieStrFields[0];
							// The limit of 2 keeps '=' inside values: "id=a=b" stores name "id"
							// with value "a=b"; a pair without '=' is skipped.
							String[] cookieNameValueArr = cookieNameValue.split("=", 2);
							if (cookieNameValueArr.length != 2) {
								log.logp(Level.WARNING, "HttpUrlConn", "setResponseCookies", "Incorrect cookieNameValue split on = : " + cookieNameValue);

							} else {
								if (log.isLoggable(Level.FINEST)) {
									log.logp(Level.FINEST, "HttpUrlConn", "setResponseCookies", "adding cookieNameValue: " + cookieNameValue);
								}
								String scope = host;
								Matcher domain = domainAttribute.matcher(cookieStrFields.length == 2 ? cookieStrFields[1] : "");
								if (domain.find() && domain.group(1).indexOf('.') > 0 && ("." + host).endsWith("." + domain.group(1).toLowerCase())) {
									scope = "." + domain.group(1).toLowerCase();
								}
								((Map) HttpUrlConnection.cookies.computeIfAbsent(scope, k -> new ConcurrentHashMap())).put(cookieNameValueArr[0], cookieNameValueArr[1]);
							}
						}
					}
				}

			}
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "HttpUrlConn", "setResponseCookies", "Cookies kept for " + HttpUrlConnection.cookies.size() + " hosts or domains");
			}
		} catch (Exception e) {
			log.logp(Level.WARNING, "HttpUrlConn", "setResponseCookies", e.getMessage());
		}
		log.exiting("HttpUrlConn", "setResponseCookies");
	}

	/**
	 * Cookies go on last, so the stored ones replace any Cookie header passed in.
	 */
	private void setRequestHeaders(final HttpURLConnection connection) {
		log.entering("HttpUrlConn", "setConnectionRequestHeaders");

		// request headers: the defaults plus those given to the constructor
		for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			connection.setRequestProperty(key, (String) headers.get(key));
		}

		// and 'cookies' 
		HttpUrlConnection.setRequestCookies(connection);

		log.exiting("HttpUrlConn", "setConnectionRequestHeaders");
	}

	// Send the stored cookies of the request's host, and of the domains it lies in, in a single
	// Cookie header
	private static void setRequestCookies(final HttpURLConnection conn) {
		log.entering("HttpUrlConn", "setRequestCookies");
		try {
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "HttpUrlConn", "setRequestCookies", "Cookies kept for " + HttpUrlConnection.cookies.size() + " hosts or domains");
			}
			String host = conn.getURL().getHost().toLowerCase();
			StringBuilder cookieHeader = new StringBuilder();
			for (Iterator scopes = HttpUrlConnection.cookies.keySet().iterator(); scopes.hasNext();) {
				String scope = (String) scopes.next();
				if (!scope.equals(host) && !(scope.startsWith(".") && ("." + host).endsWith(scope))) {
					continue;
				}
				Map scopeCookies = (Map) HttpUrlConnection.cookies.get(scope);
				for (Iterator it = scopeCookies.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					String value = (String) scopeCookies.get(key);
					String cookie = key + '=' + value;
					if (log.isLoggable(Level.FINEST)) {
						log.logp(Level.FINEST, "HttpUrlConn", "setRequestCookies", "Setting Cookie: " + cookie);
					}
					if (cookieHeader.length() > 0) {
						cookieHeader.append("; ");
					}
					cookieHeader.append(cookie);
				}
			}
			if (cookieHeader.length() > 0) {
				conn.setRequestProperty("Cookie", cookieHeader.toString());
			}
		} catch (Exception e) {
			log.logp(Level.WARNING, "HttpUrlConn", "setRequestCookies", e.getMessage());
		}
	}

}
