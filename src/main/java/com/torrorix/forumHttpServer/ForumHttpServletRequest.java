package com.torrorix.forumHttpServer;

import com.torrorix.codec.CodecRegistry;

import java.io.BufferedReader;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Processes an incoming HTTP request from a Forum server. The class parses the start line, headers and parameters.
 * Parameters will be taken from the URL query string, or from the body of a forum
 * <p>
 */

public final class ForumHttpServletRequest implements HttpServletRequest {
	/** our logger. */
	private final static Logger log = Logger.getLogger("com.torrorix.forumHttpServer");
	/** HTTP request method. */
	private String method = "";
	/** Path to the resource. */
	private String url = "";
	/** HTTP protocol version. */
	private String version = "";
	/** All HTTP request headers. */
	private final Map headers = new HashMap();
	/** Content length of the requested content. */
	private int contentLength = 0; 
	/** Forum parameters parsed from a URL query string or from an HTTP body. */
	private Hashtable parameters = new Hashtable();

	/**
	 *  the request session, created on first use.
	 */
	private HttpSession session = null;
	
	/**
	 * get the parameters. 
	 * 
	 * @return the parameters
	 */
	public final Hashtable getParameters() {
		return parameters;
	}
	
	/**
	 * set the start line.
	 * @param startLine to record
	 * @throws Exception on error reading the start line
	 */
	public final void setStartLine(final String startLine) throws Exception {
		// An empty line is rejected before tokenizing; a null line throws NullPointerException
		// here.
		if (startLine.length() == 0) {
			throw new Exception("Empty start line");
		}

		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletRequest", "setStartLine", "Start line is [" + startLine + "]");
		}

		// Runs of spaces act as one separator, and any tokens after the third are ignored.
		final StringTokenizer tok = new StringTokenizer(startLine, " ");  
		if (tok.countTokens() < 3) {
			throw new Exception("Not enough information in the start line: " + startLine);
		}

		method = tok.nextToken();
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletRequest", "setStartLine", "Method is [" + method + "]");
		}
		// This match is case-sensitive, so "get" is rejected here even though getMethod
		// upper-cases.
		if (!method.equals("GET") && !method.equals("POST")) {
			throw new Exception("Unsupported method");
		}

		url = tok.nextToken();
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletRequest", "setStartLine", "url" + " is [" + url + "]");
		}
		version = tok.nextToken();
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletRequest", "setStartLine", "version" + " is [" + version + "]");
		}
	}

	/**
	 * Parse an HTTP header line.
	 * <ul type="disc">
	 * <li>Host: forum.example 
	 * <li>Connection: close
	 * <li>Content-Length: nn
	 * </ul>
	 * 
	 * @param line to parse
	 * @throws Exception error parsing the header
	 */
	public final void parseHeaderLine(final String line) throws Exception {
		int index = 0; 

		if (line.length() == 0) {
			throw new Exception("Empty start line");
		}

		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletRequest", "parseHeaderLine", "Header line is [" + line + "]");
		}

		// The key is the text before the first colon, which may be neither the first nor the last
		// character, e.g. "Content-Length: 42" gives "Content-Length".
		if (((index = line.indexOf(":")) > 0) && (index + 1 < line.length())) {
			final String key = line.substring(0, index);
			// The value is the text after the colon, without surrounding spaces: "Host:a b" gives "a b",
			// and a line with only spaces after the colon is rejected.
			if (line.substring(index + 1).trim().length() > 0) {
				final String value = line.substring(index + 1).trim();
				// Keys are kept in lower case, as getHeader looks them up whatever their spelling; a
				// repeated header keeps its last value.
				headers.put(key.toLowerCase(), value);

				if (key.toUpperCase().equals("CONTENT-LENGTH")) {
					// A non-numeric Content-Length throws NumberFormatException out of this
					// method.
					contentLength = Integer.parseInt(value);
					if (log.isLoggable(Level.FINEST)) {
						log.logp(Level.FINEST, "ForumHttpServletRequest", "parseHeaderLine", "Content length = " + contentLength);
					}
				}

				if (key.toUpperCase().equals("CONTENT-TYPE")) {
				}
			} else {
				throw new Exception("Invalid header line [" + line + "]");
			}
		} else {
			throw new Exception("Invalid header line [" + line + "]");
		}
	}

	/**
	 * Parse the body of an HTTP request. The body of any request will be empty except for the POST request.
	 * Parameters are combined in the same manner and escaped just like a query string, so the body
	 * is passed to the parseParameters() method.
	 * 
	 * @param content buffer the content.
	 * @param count   number of characters in the parameters
	 */
	public final void parseBody(final char[] content, final int count) {
		final StringBuilder qs = new StringBuilder("");
		// Only the first count characters are used; a count larger than the buffer throws.
		qs.append(content, 0, count);

		// This replaces any parameters parsed earlier, such as those from the query string.
		parameters = parseParameters(qs.toString());
	}

	/** Parse a QueryString into the parameters.
	 * String qs = "test=test%3duser&width=110&height=110&circle_size=85&lat=29.7604&lng=-95.3698&tracks=10&type=text&size=2&color=%23000000"
	 * 
	 * @param qs query string
	 */
	public final void parseQueryString(final String qs) {
		// This replaces any parameters parsed earlier, such as those from the body.
		parameters = parseParameters(qs);
	}

	/**
	 * Parses string of the form param1=value1&param2=value2 into a hashtable.
	 * 
	 * @param string Form data string.
	 * @return forum data parameters map
	 */
	private static Hashtable parseParameters(final String string) {
		final Hashtable map = new Hashtable();
		final StringTokenizer tokener = new StringTokenizer(string, "&");

		while (tokener.hasMoreTokens()) {
			final String param = tokener.nextToken();

			try {
				// The whole pair is decoded before splitting on the first '=', so an encoded '='
				// lands in the value: "test=test%3duser" gives key "test", value "test=user".
				final String dparam = URLDecoder.decode(param, "UTF-8");
				if (log.isLoggable(Level.FINEST)) {
					log.logp(Level.FINEST, "ForumHttpServletRequest", "getParameters", "Parameter is [" + param + "], URL decoded parameter is [" + dparam + "]");
				}

				int index = 0;
				// A pair without '=' or starting with '=' is logged and skipped; "name=" gives an
				// empty value.
				if ((index = dparam.indexOf('=')) > 0) {
					String key = dparam.substring(0, index);
					String value = "";
					if (index + 1 < dparam.length()) {
						value = dparam.substring(index + 1, dparam.length());
					}

					if (log.isLoggable(Level.FINEST)) {
						log.logp(Level.FINEST, "ForumHttpServletRequest", "getParameters", "Parameter name value is [name=" + key + ", value=" + value + "]");
					}
					// apply the decoding registered for this parameter name
					if (CodecRegistry.instance.hasName(key)) {
						value = CodecRegistry.instance.decode(key, value);
						
						if (log.isLoggable(Level.FINEST)) {
							log.logp(Level.FINEST, "ForumHttpServletRequest", "getParameters", "Forum decoded parameter is [name=" + key +  ", value=" + value + "]");
						}
					}
					
					// Each name maps to a one-element array, so a repeated name keeps only its
					// last value.
					map.put(key, new String[] {value});
				}
				else {
					log.logp(Level.SEVERE, "ForumHttpServletRequest", "getParameters", "Invalid parameter name value pair: " + dparam);
				}
			} catch  (Exception e) {
				// A decoding failure drops only this pair; the rest are still parsed.
				log.logp(Level.SEVERE, "ForumHttpServletRequest", "getParameters", "failed to decode parameter name value pair: " + param + ", " + e); 
			}
		}
		return map;
	}

	/**
	 * Returns the names of the parameters contained in this request.
	 * @return Enumeration of strings, or an empty enumeration if there are no parameters.
	 */
	public final Enumeration getParameterNames() {
		return parameters.keys();
	}

	/**
	 * Returns the values for a certain parameter name.
	 * @param key search key
	 * @return an array of all strings values.
	 */
	public final String[] getParameterValues(final String key) {
		// Returns null for a name that was not sent.
		return (String[]) parameters.get(key);
	}

	/**
	 * get a header field.  
	 * 
	 * @param field field name 
	 * @return the header value or null if not found
	 */
	public final String getHeader(final String field) {
		String out = null;
		if (headers.containsKey(field.toLowerCase())) {
			out = (String) headers.get(field.toLowerCase());
		}

		return out;
	}

	/**
	 * get the method.
	 * @return the method
	 */
	public final String getMethod() {
		return method.toUpperCase();
	}
	
	/**
	 ** get the url.
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * session, creates a forum request session. 
	 * 
	 * @param create create if necessary
	 * @return a forum session
	 */
	public final HttpSession getSession(final boolean create) {
		// The session is created on the first call with create set and the same one returned
		// afterwards; without create and a session, null is returned.
		if (session == null && create) {
			session = new ForumHttpSession();
		}
		return session;
	}
	
	/**
	 * gets the URL string buffer. 
	 * 
	 * @return a string buffer version of the URL
	 */
	public final StringBuilder getUrlBuilder() {
		// A new builder on each call, so changes to it leave the stored url untouched.
		return new StringBuilder(url);
	}
	
	/**
	 * get content length.
	 * @return the contentLength
	 */
	public final int getContentLength() {
		return contentLength;
	}

	// The rest of the interface is not used by this server.
	public String getAuthType() { throw new UnsupportedOperationException(); }
	public Cookie[] getCookies() { throw new UnsupportedOperationException(); }
	public long getDateHeader(final String name) { throw new UnsupportedOperationException(); }
	public Enumeration getHeaders(final String name) { throw new UnsupportedOperationException(); }
	public Enumeration getHeaderNames() { throw new UnsupportedOperationException(); }
	public int getIntHeader(final String name) { throw new UnsupportedOperationException(); }
	public String getPathInfo() { throw new UnsupportedOperationException(); }
	public String getPathTranslated() { throw new UnsupportedOperationException(); }
	public String getContextPath() { throw new UnsupportedOperationException(); }
	public String getQueryString() { throw new UnsupportedOperationException(); }
	public String getRemoteUser() { throw new UnsupportedOperationException(); }
	public boolean isUserInRole(final String role) { throw new UnsupportedOperationException(); }
	public Principal getUserPrincipal() { throw new UnsupportedOperationException(); }
	public String getRequestedSessionId() { throw new UnsupportedOperationException(); }
	public String getRequestURI() { throw new UnsupportedOperationException(); }
	public StringBuffer getRequestURL() { throw new UnsupportedOperationException(); }
	public String getServletPath() { throw new UnsupportedOperationException(); }
	public HttpSession getSession() { throw new UnsupportedOperationException(); }
	public boolean isRequestedSessionIdValid() { throw new UnsupportedOperationException(); }
	public boolean isRequestedSessionIdFromCookie() { throw new UnsupportedOperationException(); }
	public boolean isRequestedSessionIdFromURL() { throw new UnsupportedOperationException(); }
	public boolean isRequestedSessionIdFromUrl() { throw new UnsupportedOperationException(); }
	public Object getAttribute(final String name) { throw new UnsupportedOperationException(); }
	public Enumeration getAttributeNames() { throw new UnsupportedOperationException(); }
	public String getCharacterEncoding() { throw new UnsupportedOperationException(); }
	public void setCharacterEncoding(final String encoding) { throw new UnsupportedOperationException(); }
	public String getContentType() { throw new UnsupportedOperationException(); }
	public ServletInputStream getInputStream() { throw new UnsupportedOperationException(); }
	public String getParameter(final String name) { throw new UnsupportedOperationException(); }
	public Map getParameterMap() { throw new UnsupportedOperationException(); }
	public String getProtocol() { throw new UnsupportedOperationException(); }
	public String getScheme() { throw new UnsupportedOperationException(); }
	public String getServerName() { throw new UnsupportedOperationException(); }
	public int getServerPort() { throw new UnsupportedOperationException(); }
	public BufferedReader getReader() { throw new UnsupportedOperationException(); }
	public String getRemoteAddr() { throw new UnsupportedOperationException(); }
	public String getRemoteHost() { throw new UnsupportedOperationException(); }
	public void setAttribute(final String name, final Object value) { throw new UnsupportedOperationException(); }
	public void removeAttribute(final String name) { throw new UnsupportedOperationException(); }
	public Locale getLocale() { throw new UnsupportedOperationException(); }
	public Enumeration getLocales() { throw new UnsupportedOperationException(); }
	public boolean isSecure() { throw new UnsupportedOperationException(); }
	public RequestDispatcher getRequestDispatcher(final String path) { throw new UnsupportedOperationException(); }
	public String getRealPath(final String path) { throw new UnsupportedOperationException(); }
	public int getRemotePort() { throw new UnsupportedOperationException(); }
	public String getLocalName() { throw new UnsupportedOperationException(); }
	public String getLocalAddr() { throw new UnsupportedOperationException(); }
	public int getLocalPort() { throw new UnsupportedOperationException(); }
}
