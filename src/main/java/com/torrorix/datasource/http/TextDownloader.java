/*
 * Downloads a text resource with GET and copies it line by line into the given PrintWriter, asking
 * the server for gzip. download() uses the inherited openConnection(), which sets the headers and
 * cookies and connects. It then checks the status, wraps the body in a decoding stream when
 * needed, and hands it to readResponse(). Exceptions are caught and not rethrown; the outcome is
 * kept in responseCode, responseOk, completed and error, so callers read those getters after
 * download() returns.
 */
package com.torrorix.datasource.http;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public final class TextDownloader extends HttpUrlConnection {

	private static final Logger log = Logger.getLogger("com.torrorix.datasource.net");

	/**
	 * These headers go to the superclass constructor, which applies them after the defaults, so
	 * they replace the default identity-only Accept-Encoding with one that prefers gzip.
	 */
	private static final Map encodingHeaders;

	static {
		encodingHeaders = new HashMap();
		encodingHeaders.put("Accept-Encoding", TextDownloader.gzipEncoding);
	}

	private final PrintWriter output;

	/**
	 * Set as soon as the status is 200, before the body is read, so responseOk true with completed
	 * false means decoding, reading or writing failed.
	 */
	private boolean responseOk;
	private boolean completed;
	private int responseCode;
	private Exception error;

	public TextDownloader(final String host, int port, String path, final String params, final PrintWriter output) {
		super(host, port, path, params, TextDownloader.encodingHeaders);

		this.output = output;
		this.responseOk = false;
		this.completed = false;
		this.responseCode = 0;
		this.error = null;
	}

	public final boolean isCompleted() {
		return this.completed;
	}

	public final boolean isResponseOk() {
		return this.responseOk;
	}

	public final int getResponseCode() {
		return this.responseCode;
	}

	public final Exception getError() {
		return this.error;
	}

	@Override
	protected final String getMethod() {
		return "GET";
	}

	public final void download() {
		log.entering("HttpUrlTextDownloader", "download");
		HttpURLConnection connection = null;
		InputStreamReader streamReader = null;
		BufferedReader bufferedReader = null;
		InputStream inputStream = null;

		try {
			connection = openConnection();
			this.responseCode = connection.getResponseCode();
			String responseMessage = responseCode + " " + connection.getResponseMessage();
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "HttpUrlTextDownloader", "download", "Response: " + responseMessage);
			}
			// A 404 is thrown as FileNotFoundException so that error keeps a distinct type; both
			// catch blocks otherwise store and log it the same way.
			if (this.responseCode == 404) {

				throw new FileNotFoundException(responseMessage);

			} else if (this.responseCode == 200) {
				this.responseOk = true;
				// Cookies were already stored by openConnection; this loop only logs them.
				Map headers = connection.getHeaderFields();
				for (Iterator iterator = headers.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry header = (Map.Entry) iterator.next();
					if (((header.getKey()) != null) && ((String) (header.getKey())).equalsIgnoreCase("Set-Cookie")) {
						for (Iterator iterator2 = ((List) (header.getValue())).iterator(); iterator2.hasNext();) {
							String value = (String) iterator2.next();
							if (log.isLoggable(Level.FINEST)) {
								log.logp(Level.FINEST, "HttpUrlTextDownloader", "download", "cookie value=" + value);
							}
						}
					}
				}

				// A null content encoding means the body is unencoded; gzip and deflate get a
				// decompressing wrapper, and any other value ends the download with an error.
				String contentEncoding = connection.getContentEncoding();
				if (contentEncoding == null) {
					inputStream = connection.getInputStream();
				} else if (contentEncoding.equals("gzip") || contentEncoding.equals("deflate")) {
					inputStream = contentEncoding.equals("gzip") ? new GZIPInputStream(connection.getInputStream())
							: new InflaterInputStream(connection.getInputStream());
					if (log.isLoggable(Level.FINEST)) {
						log.logp(Level.FINEST, "HttpUrlTextDownloader", "download", "Decoding stream created for content encoding: " + contentEncoding);
					}
				} else {
					throw new Exception("Unknown content encoding of: " + contentEncoding);
				}

				// With no charset given, the reader decodes bytes with the platform default
				// charset.
				streamReader = new InputStreamReader(inputStream);
				bufferedReader = new BufferedReader(streamReader);
				
				readResponse(bufferedReader);
				
				this.completed = true;

			} else {
				// Any status other than 200 or 404 ends here, with the code and message kept in
				// error.
				throw new Exception("Response: " + responseMessage);
			}

		} catch (final FileNotFoundException e) {
			error = e;
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "HttpUrlTextDownloader", "download", e.getMessage() + ", for " + toString());
			}
		} catch (final Exception e) {
			error = e;
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "HttpUrlTextDownloader", "download", e.getMessage() + ", for " + toString());
			}
		} finally {
			// Closing the outer reader first also closes the streams it wraps; the later closes
			// are guarded separately so one failure does not skip the rest.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (final Exception e) {
					log.logp(Level.WARNING, "HttpUrlTextDownloader", "download", e.getMessage());
				}
			}
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (final Exception e) {
					log.logp(Level.WARNING, "HttpUrlTextDownloader", "download", e.getMessage());
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final Exception e) {
					log.logp(Level.WARNING, "HttpUrlTextDownloader", "download", e.getMessage());
				}
			}
			// Runs even on failure, so the connection is released however download() ended.
			if (connection != null) {
				connection.disconnect();
			}
			log.exiting("HttpUrlTextDownloader", "download");
		}

	}

	/**
	 * Each line is written with println, so the output gets the writer's own line separator
	 * whatever the body used.
	 */
	private void readResponse(final BufferedReader bufferedReader) throws Exception {
		log.entering("HttpUrlTextDownloader", "readResponse");
		// read response from response stream
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			this.output.println(line);
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "HttpUrlTextDownloader", "readResponse", line);
			}
		}

		// PrintWriter swallows write exceptions, so checkError(), which also flushes, is the only
		// way a failed write shows up; it becomes an exception and leaves completed false.
		if (this.output.checkError()) {
			throw new Exception("Error writing to outputstream");
		}
		log.exiting("HttpUrlTextDownloader", "readResponse");
	}
}
