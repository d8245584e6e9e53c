/*
 * Serves one HTTP connection: reads a request from the socket, routes it, writes the response and
 * closes everything. run calls processRequest, which builds a response over the socket output,
 * parses the request with readRequest and passes both to the routing overload. Requests outside
 * the base path are redirected to the index URL. GET requests for images, CSS, JavaScript and HTML
 * files are served from the resource root once resolveResourceFile confirms the path stays inside
 * it, and everything else, including every POST, goes to the ForumManager dispatcher. Any
 * exception becomes a 400 response if a response object exists.
 */
package com.torrorix.forumHttpServer;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.forum2.ForumManager;
import com.torrorix.http.HttpCacheHeaders;
import com.torrorix.ui.UiLabels;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public final class ForumHttpRequestHandler implements Runnable {

	private static final Logger logger = Logger.getLogger("com.torrorix.forumHttpServer");
	/**
	 * Accepted connection owned by this handler; processRequest closes it when done.
	 */
	private final Socket socket;
	/**
	 * Receives every request that is not served as a static file or redirected.
	 */
	private final ForumManager dispatcher;

	public ForumHttpRequestHandler(final Socket socketIn, final ForumManager forumManager) {
		this.socket = socketIn;
		this.dispatcher = forumManager;
	}

	@Override
	public final void run() {
		logger.entering("ForumHttpRequestHandler", "run");
		this.processRequest();
	}

	private void processRequest() {
		logger.entering("ForumHttpRequestHandler", "processRequest");
		OutputStream out = null;
		InputStreamReader inStream = null;
		BufferedReader in = null;
		ForumHttpServletResponse response = null;

		try {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest", "Processing request, thread id=" + Thread.currentThread().getId());
			}

			// A timeout of 0 makes reads block with no limit; disabling Nagle's algorithm sends
			// small writes without delay.
			this.socket.setSoTimeout(0);
			this.socket.setTcpNoDelay(true);
			out = this.socket.getOutputStream();
			response = new ForumHttpServletResponse(out);
			// One char a byte, so the body's Content-Length counts chars
			inStream = new InputStreamReader(this.socket.getInputStream(), StandardCharsets.ISO_8859_1);
			in = new BufferedReader(inStream);
			// Parsing comes after the response exists, so a malformed request can still be
			// answered with an error.
			final ForumHttpServletRequest request = readRequest(in);
			this.processRequest(request, response);
			out.flush();
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest","Request processing complete.");
		} catch (Exception exception) {
			// Any Exception, including a rejected path or the "Not licensed" exception from
			// serveHomePage, is answered with 400 and the exception message, provided the response
			// was created.
			logger.logp(Level.SEVERE, "ForumHttpRequestHandler", "processRequest", exception.getMessage());
			try {
				if (response != null) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST, exception.getMessage());
				}
			} catch (Exception exception2) {
				logger.logp(Level.SEVERE, "ForumHttpRequestHandler", "processRequest", exception2.getMessage());
			}
		} finally {
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others, and finally the socket, be closed.
			try {
				if (in != null)
					in.close();
			} catch (Exception exception2) {
				logger.logp(Level.WARNING, "ForumHttpRequestHandler", "processRequest", exception2.getMessage());
			}
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception exception2) {
				logger.logp(Level.WARNING, "ForumHttpRequestHandler", "processRequest", exception2.getMessage());
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception exception2) {
				logger.logp(Level.WARNING, "ForumHttpRequestHandler", "processRequest", exception2.getMessage());
			}
			try {
				if (this.socket != null) {
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest", "Request processing complete, closing the socket.");
					this.socket.close();
				}
			} catch (Exception exception2) {
				logger.logp(Level.SEVERE, "ForumHttpRequestHandler", "processRequest", "Error closing the _socket: " + exception2.getMessage());
			}
		}
		logger.exiting("ForumHttpRequestHandler", "processRequest");
	}

	/**
	 * Reads the start line, then the headers up to the first blank line, then either a POST body
	 * or the URL's query string. A missing start line, meaning the stream ended at once, throws
	 * and so yields a 400.
	 */
	private static ForumHttpServletRequest readRequest(final BufferedReader in) throws Exception {		
		logger.entering("ForumHttpRequestHandler", "readRequest");
		final ForumHttpServletRequest request = new ForumHttpServletRequest();
		String startLine = in.readLine();
		if (startLine == null) {			
			throw new Exception("No start line in the request");
		}
		startLine = startLine.trim();
		request.setStartLine(startLine);
		String headerLine;
		// Each header is parsed in the loop's update step, which runs only after the blank-line
		// test, so the blank line ending the headers is never parsed; end of stream also ends the
		// headers.
		for (; (headerLine = in.readLine()) != null; request.parseHeaderLine(headerLine.trim())) {
			if (headerLine.trim().length() <= 0) {				
				break;
			}
		}
		int len = request.getContentLength();
		// A positive Content-Length is allowed only with POST; any other method with a body
		// throws.
		if (len > 0) {
			if (!request.getMethod().equals("POST"))
				throw new Exception("Content only supported for POST method, not:" + request.getMethod());
			char[] inBuff = new char[len + 1];
			// A body may arrive in several parts: read until all of it is in
			for (int read = 0, count; read < len && (count = in.read(inBuff, read, len - read)) != -1; read += count)
				;
			request.parseBody(inBuff, len);
		} else {
			String fullURL = request.getUrlBuilder().toString();
			int paramStart = fullURL.indexOf('?');
			// A query string needs a '?' past the first char and at least one char after it:
			// "/app/page?a=1" yields "a=1", while "/app/page?" yields nothing.
			if (paramStart > 0 && paramStart + 1 < fullURL.length()) {
				String fullParm = fullURL.substring(paramStart + 1, fullURL.length());
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, "ForumHttpRequestHandler", "readRequest", "Full Parameter string is [" + fullParm + "]");
				request.parseQueryString(fullParm);
			}
		}		
		logger.exiting("ForumHttpRequestHandler", "readRequest");
		return request;
	}

	/**
	 * Routes a parsed request. The order of the tests matters: file extensions are checked before
	 * parameters, so a URL ending in .png is served as an image whatever its parameters, and
	 * "index.html" is checked before the general ".html" test.
	 */
	private void processRequest(final ForumHttpServletRequest request, final ForumHttpServletResponse response) throws Exception {
		logger.entering("ForumHttpRequestHandler", "processRequest (request, response)");

		// Anything outside the configured base path gets a 303 redirect to the index URL, with
		// no-cache headers and an empty body.
		if (!request.getUrl().startsWith(AppConfig.instance.getBasePath())) {
			response.setStatus(HttpServletResponse.SC_SEE_OTHER);
			final String location = AppConfig.instance.getIndexUrl();
			final HttpCacheHeaders cacheHeaders = new HttpCacheHeaders("text/html; charset=ISO-8859-1");
			cacheHeaders.setNoCacheHeaders(response);
			response.setHeader("Location", location);
			response.setContentLength(0);
		} else {
			if (request.getMethod().equals("GET")) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest (request, response)", "GET request");
				}

				if (request.getUrl().endsWith(".png")) {
					this.serveImage(request, response, "png");
				} else if (request.getUrl().endsWith(".gif")) {
					this.serveImage(request, response, "gif");
				} else if (request.getUrl().endsWith(".ico")) {
					this.serveImage(request, response, "vnd.microsoft.icon");
				} else if (request.getUrl().endsWith(".css")) {
					getCssFile(request, response);
				} else if (request.getUrl().endsWith(".js")) {
					getJavaScriptFile(request, response);
				} else if (!request.getParameterNames().hasMoreElements()) {
					if (request.getUrl().endsWith("index.html")) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest (request, response)", "getHomePage called for index.html");
						this.serveHomePage(request, response);
					} else if (request.getUrl().indexOf(".html") != -1) {
						getHtmlFile(request, response);
					} else {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest (request, response)", "getHomePage called in final else");
						this.serveHomePage(request, response);
					}
				} else {
					this.dispatcher.doGet(request, response);
				}
			} else if (request.getMethod().equals("POST")) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, "ForumHttpRequestHandler", "processRequest (request, response)", "POST request");
				this.dispatcher.doGet(request, response);
			}
			logger.exiting("ForumHttpRequestHandler", "processRequest (request, response)");
		}
	}

	private static void getCssFile(final ForumHttpServletRequest request, final ForumHttpServletResponse response) throws IOException {
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getCssFile", "Processing css request, thread id=" + Thread.currentThread().getId());

		// The URL is mapped to a file under the resource root by dropping the version prefix,
		// switching '/' to the platform separator and checking containment; getHtmlFile,
		// getJavaScriptFile and serveImage do the same.
		String fullURL = request.getUrlBuilder().toString();
		String shortFileName = stripContextPath(fullURL);
		shortFileName = shortFileName.replace('/', File.separatorChar);
		String cssFileName = resolveResourceFile(shortFileName);

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getCssFile", "cssFileName=" + cssFileName);
		}
		serveTextFile(request, response, cssFileName, "text/css");
		logger.exiting("ForumHttpRequestHandler", "getCssFile");
	}

	private static void getHtmlFile(final ForumHttpServletRequest request, final ForumHttpServletResponse response) throws IOException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getHtmlFile", "Processing html file request, thread id=" + Thread.currentThread().getId());
		}

		String fullURL = request.getUrlBuilder().toString();
		String shortFileName = stripContextPath(fullURL);

		shortFileName = shortFileName.replace('/', File.separatorChar);

		// Drops a fragment, so "\help.html#top" becomes "\help.html"; a '#' at index 0 leaves the
		// name unchanged.
		if(shortFileName.indexOf('#') != -1) {
			if(shortFileName.indexOf('#') > 0){
				shortFileName = shortFileName.substring(0, shortFileName.indexOf('#'));
			}
		}

		final String htmlFileName = resolveResourceFile(shortFileName);
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getHtmlFile", "getHtmlFile=" + htmlFileName);
		}
		serveTextFile(request, response, htmlFileName, "text/html; charset=ISO-8859-1");
		logger.exiting("ForumHttpRequestHandler", "getHtmlFile");
	}

	private static void getJavaScriptFile(final ForumHttpServletRequest request, final ForumHttpServletResponse response) throws IOException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getJavaScriptFile","Processing javascript request, thread id=" + Thread.currentThread().getId());
		}
		String fullURL = request.getUrlBuilder().toString();
		String shortFileName = stripContextPath(fullURL);
		shortFileName = shortFileName.replace('/', File.separatorChar);
		String javascriptFileName = resolveResourceFile(shortFileName);

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getJavaScriptFile", "getJavaScriptFile=" + javascriptFileName);
		}
		serveTextFile(request, response, javascriptFileName, "application/x-javascript");
		logger.exiting("ForumHttpRequestHandler", "getJavaScriptFile");
	}

	/**
	 * Serves a file whose content the response reads from disk. A conditional request gets 304
	 * only when If-Modified-Since equals, as exact text, the value
	 * HttpCacheHeaders.formatLastModified produces for the file. Otherwise, or when that
	 * comparison throws, the file is sent in full.
	 */
	private static void serveTextFile(final ForumHttpServletRequest request, final ForumHttpServletResponse response, final String fileName, final String mime) throws IOException {
		logger.entering("ForumHttpRequestHandler", "getTextFile");
		final File file = new File(fileName);
		final String ifModifiedSince = request.getHeader("If-Modified-Since");
		boolean requestModified = true;

		if (ifModifiedSince != null) {
			try {
				final GregorianCalendar ifModifiedSinceDate = new GregorianCalendar();
				final String currentlyModifiedSinceDate = HttpCacheHeaders.formatLastModified(ifModifiedSinceDate, file);
				if (ifModifiedSince.equals(currentlyModifiedSinceDate)) {
					requestModified = false;
				}
			} catch (Exception exception) {
				logger.logp(Level.WARNING, "ForumHttpRequestHandler", "getTextFile","Failed to parse date If-Modified-Since=" + ifModifiedSince);
			}
		}

		if (requestModified) {
			long fileLength = 0L;
			response.setContentFile(file);
			response.setStatus(HttpServletResponse.SC_OK);
			final HttpCacheHeaders cacheHeaders = new HttpCacheHeaders(mime);
			// A missing file is still answered with 200, but with Content-Length 0 and no-cache
			// headers instead of cache headers.
			if (file.exists()) {
				fileLength = file.length();
				cacheHeaders.setCacheHeaders(response, file);
			} else {
				cacheHeaders.setNoCacheHeaders(response);
			}
			response.setContentLength((int)fileLength);
			response.flushBuffer();
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
			final HttpCacheHeaders cacheHeaders = new HttpCacheHeaders("text/plain");
			cacheHeaders.setCacheHeaders(response, file);
		}
		logger.exiting("ForumHttpRequestHandler", "getTextFile");
	}

	/**
	 * Joins the root and the requested name, normalizes both to absolute paths and rejects any
	 * result not under the root. With root "/srv/res", the name "/../etc/x" normalizes to
	 * "/srv/etc/x" and throws, which processRequest turns into a 400. Path.startsWith compares
	 * whole name elements, so "/srv/resX" does not count as under "/srv/res". The joined string is
	 * returned as it was built, not normalized.
	 */
	private static String resolveResourceFile(final String shortFileName) throws IOException {
		final String rootDir = AppConfig.instance.getResourceRootDir();
		final String fileName = rootDir + shortFileName;
		final Path rootPath = Paths.get(rootDir).toAbsolutePath().normalize();
		final Path filePath = Paths.get(fileName).toAbsolutePath().normalize();
		if (!filePath.startsWith(rootPath)) {
			throw new IOException("Requested file is outside the resource root: " + shortFileName);
		}
		return fileName;
	}

	/**
	 * Removes a leading "/" plus the version string. With version "v2", aContextLength is 3 and
	 * "/v2/css/a.css" gives "/css/a.css"; "/v2" alone, being no longer than 3 chars, and URLs
	 * without the prefix are returned as they are.
	 */
	private static String stripContextPath(final String fullURL) {
		String shortFileName = fullURL;
		final int aContextLength = AppConfig.instance.getVersion().length() + 1;
		if (fullURL != null && fullURL.length() > aContextLength
				&& fullURL.startsWith(AppConfig.instance.getVersion(), 1)) {
			shortFileName = fullURL.substring(aContextLength, fullURL.length());
		}
		return shortFileName;
	}

	/**
	 * Serves an image like serveTextFile but with no If-Modified-Since check, so every request
	 * gets 200; the MIME type is "image/" plus type, such as "image/png" or
	 * "image/vnd.microsoft.icon".
	 */
	private static void serveImage(final ForumHttpServletRequest request, final ForumHttpServletResponse response, final String type) throws IOException {		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getImage", "Processing image request, thread id=" + Thread.currentThread().getId());
		}
		final String fullURL = request.getUrlBuilder().toString();
		final String shortFileName = stripContextPath(fullURL);
		final String localFileName = shortFileName.replace('/', File.separatorChar);
		final String fileName = resolveResourceFile(localFileName);

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getImage", "imageFileName=" + fileName);
		}
		final File aImageFile = new File(fileName);
		long imageLength = 0L;
		response.setContentFile(aImageFile);			
		response.setStatus(HttpServletResponse.SC_OK);		
		final HttpCacheHeaders cacheHeaders = new HttpCacheHeaders("image/" + type);

		// A missing image is logged at SEVERE and answered with Content-Length 0 and no-cache
		// headers.
		if (aImageFile.exists()) {
			imageLength = aImageFile.length();
			cacheHeaders.setCacheHeaders(response, aImageFile);
		} else {
			cacheHeaders.setNoCacheHeaders(response);
			logger.logp(Level.SEVERE, "ForumHttpRequestHandler", "getImage", "Image file does not exist: " + fileName);
		}		
		response.setContentLength((int)imageLength);
		response.flushBuffer();
		logger.exiting("ForumHttpRequestHandler", "getImage");
	}

	/**
	 * Answers the home page by putting ForumActionId and action entries into the table from
	 * getParameters and passing the request to the dispatcher.
	 */
	private void serveHomePage(final ForumHttpServletRequest request, final ForumHttpServletResponse response) throws Exception {
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ForumHttpRequestHandler", "getHomePage","Processing home page request, thread id=" + Thread.currentThread().getId());
		}

		Hashtable<String, String[]> params = request.getParameters();
		String uiActionId;
		String uiAction;
		// Yahoo support is checked first, so it wins when both sources are supported; with
		// neither, the "Not licensed" exception reaches processRequest and becomes a 400.
		if(DatabaseMarketDataSource.isYahooSupported()) {
			uiActionId = "YahooMenuNavigation";
			uiAction = UiLabels.selectingExchange;
		} else if(DatabaseMarketDataSource.isMetaStockSupported()){
			uiActionId = "MetaMenuNavigation";
			uiAction = UiLabels.charting;
		} else {
			throw new Exception("Not licensed");
		}
		params.put("ForumActionId", new String[]{uiActionId});
		params.put("action", new String[]{uiAction});
		this.dispatcher.doGet(request, response);

		logger.exiting("ForumHttpRequestHandler", "getHomePage");
	}
}
