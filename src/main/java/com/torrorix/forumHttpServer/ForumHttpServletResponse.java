package com.torrorix.forumHttpServer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Creates an HTTP response consisting of header and content to send back to the client.
 * <p>
 */
public final class ForumHttpServletResponse implements HttpServletResponse {
	/** our log.  */
	private final static Logger log = Logger.getLogger("com.torrorix.forumHttpServer");
	/** end of line. */
	private static final byte[] newline = "\n".getBytes();
	/** status messages.  */
	private static final Map statusMessages;
	
	/** output stream. */
	private final OutputStream out;
	/** content file, content is loaded from a file. */
	private File contentFile;
	/** content length.  */
	private int contentLength;
	
	static {
		// Initialisation of status codes
		statusMessages = new HashMap();
		statusMessages.put(new Integer(200),"OK");
		statusMessages.put(new Integer(303),"See Other");
		statusMessages.put(new Integer(304),"Not Modified");
		statusMessages.put(new Integer(400),"Bad Request");
	}

	/**
	 * create a response for forum requests sent to the browser.
	 * @param out the stream the response is written to
	 */
	public ForumHttpServletResponse(final OutputStream out) {
		this.out = out;

		contentFile = null;

		new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
		contentLength = 0;
	}

	/** set the content file.  
	 * 
	 * @param contentFile content file
	 */
	public final void setContentFile(final File contentFile) {
		this.contentFile = contentFile;
	}

	 /**
	  * get an output stream to forward responses to the underlying stream.
	  * 
	  * @return an output stream
	  */
	public final ServletOutputStream getOutputStream() {
		return new ForwardingOutputStream(out);
	}

	/**
	 * set the content length in the header.
	 * @param length the content length
	 */
	public final void setContentLength(final int length) {
		contentLength = length;
		// Header lines are written at once, so this must come after the status line and before
		// flushBuffer. The stored length also gates flushBuffer: zero sends no body.
		writeLine("Content-Length: " + length);
	}
	
	/**
	 * set the content type.
	 * @param type the type
	 */
	public final void setContentType(final String type) {
		writeLine("Content-Type: " + type);
	}

	/**
	 * write the content file to the output stream.
	 * @throws IOException on error  
	 */
	public final void flushBuffer() throws IOException {
		final int len = contentLength;

		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletResponse", "flushBuffer", "Flushing content, size=" + len);
		}
		// The body is sent only with a set, existing file and a non-zero length. Otherwise not
		// even the blank line ending the header is written.
		if ((contentFile != null) && (contentFile.exists()) && (len != 0)) {
			// blank line ends the header
			out.write(newline);

			// Flush file; the file is closed also when the copy fails
			try (final FileInputStream fis = new FileInputStream(contentFile)) {
				// The file is copied in 8192-byte chunks, flushing after each.
				final byte[] buf = new byte[8192];

				// read returns -1 at end of file, which ends the loop.
				for (int count = fis.read(buf); count > 0; count = fis.read(buf)) {
					out.write(buf, 0, count);
					out.flush();
				}

				out.flush();
			}
			
			if (log.isLoggable(Level.FINEST)) {
				log.logp(Level.FINEST, "ForumHttpServletResponse", "flushBuffer", "Finished flushing content, size=" + len);
			}
		}
		else {
			log.logp(Level.SEVERE, "ForumHttpServletResponse", "flushBuffer", "Null, does not exist, or empty content file.");	
		}
	}

	/**
	 * send an error message; the status line always carries 400.
	 * @param errorCode the error code
	 * @param message  the error message
	 */
	public final void sendError(final int errorCode, final String message) {
		writeLine("HTTP/1.1" + " 400" + " - " + message);
	}
	
	/**
	 * set a header, written at once as 'key: value'. 
	 * 
	 * @param key name
 	 * @param value value
	 */
	public final void setHeader(final String key, final String value) {
		writeLine(key + ": " + value);
	}

	/**
	 * set the status line.
	 * 
	 * @param statusCode the status code
	 */
	public final void setStatus(final int statusCode) {
		String message = "";

		if (statusMessages.containsKey(new Integer(statusCode))) {
			message = (String) statusMessages.get(new Integer(statusCode));
		}

		writeLine("HTTP/1.1" + " " + statusCode + " ");
	}

	
	/**
	 * write a line.
	 * @param line a line
	 */
	private void writeLine(final String line) {
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "ForumHttpServletResponse", "output", "writing: " + line);
		}
		try {
			// getBytes uses the platform default charset, and lines end with "\n" alone. Write
			// errors are logged at FINEST and never reach the caller.
			out.write(line.getBytes());
			out.write(newline);
		} catch (Exception e) {
			log.logp(Level.FINEST, "ForumHttpServletResponse", "output", "Error writing: " + e.getMessage());
		}
	}

	// The rest of the interface is not used by this server.
	public String getCharacterEncoding() { throw new UnsupportedOperationException(); }
	public String getContentType() { throw new UnsupportedOperationException(); }
	public PrintWriter getWriter() { throw new UnsupportedOperationException(); }
	public void setCharacterEncoding(final String charset) { throw new UnsupportedOperationException(); }
	public void setBufferSize(final int size) { throw new UnsupportedOperationException(); }
	public int getBufferSize() { throw new UnsupportedOperationException(); }
	public void resetBuffer() { throw new UnsupportedOperationException(); }
	public boolean isCommitted() { throw new UnsupportedOperationException(); }
	public void reset() { throw new UnsupportedOperationException(); }
	public void setLocale(final Locale locale) { throw new UnsupportedOperationException(); }
	public Locale getLocale() { throw new UnsupportedOperationException(); }
	public void addCookie(final Cookie cookie) { throw new UnsupportedOperationException(); }
	public boolean containsHeader(final String name) { throw new UnsupportedOperationException(); }
	public String encodeURL(final String url) { throw new UnsupportedOperationException(); }
	public String encodeRedirectURL(final String url) { throw new UnsupportedOperationException(); }
	public String encodeUrl(final String url) { throw new UnsupportedOperationException(); }
	public String encodeRedirectUrl(final String url) { throw new UnsupportedOperationException(); }
	public void sendError(final int errorCode) { throw new UnsupportedOperationException(); }
	public void sendRedirect(final String location) { throw new UnsupportedOperationException(); }
	public void setDateHeader(final String name, final long date) { throw new UnsupportedOperationException(); }
	public void addDateHeader(final String name, final long date) { throw new UnsupportedOperationException(); }
	public void addHeader(final String name, final String value) { throw new UnsupportedOperationException(); }
	public void setIntHeader(final String name, final int value) { throw new UnsupportedOperationException(); }
	public void addIntHeader(final String name, final int value) { throw new UnsupportedOperationException(); }
	public void setStatus(final int statusCode, final String message) { throw new UnsupportedOperationException(); }
}
