/*
 * Checks the server's request and response objects without a running server. Requests are built
 * from a start line plus header lines and either a query string or a body, and their form data is
 * read through RequestDataReader. A POST split into two writes goes over a loopback socket to a
 * ForumHttpRequestHandler on its own thread, to show the body is read whole. Responses are written
 * through ForumHttpServletResponse into a byte buffer. Their head is split from their body at the
 * first blank line, and the header lines are compared with what HttpCacheHeaders sets.
 */
package com.torrorix.forumHttpServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.database.TestDatabase;
import com.torrorix.forum2.ForumManager;
import com.torrorix.http.HttpCacheHeaders;
import com.torrorix.http.RequestDataReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A request read as the server reads it, and a response written as the server writes it. */
class ForumHttpRequestResponseTest {

	@BeforeAll
	static void settings() throws Exception {
		// Runs once before all tests, including the socket test that hands its request to a
		// ForumManager.
		TestDatabase.useTemporaryFolder();
	}

	@Test
	void queryStringParametersReachTheRequestData() throws Exception {
		ForumHttpServletRequest request = new ForumHttpServletRequest();
		request.setStartLine("GET /3.0/controller?ForumActionId=DisplayForum&action=Save+This HTTP/1.1");
		request.parseHeaderLine("Host: localhost:8090");
		// "+" decodes to a space and "%5E" to "^". The trailing "bad" has no "=" and yields no
		// entry, which leaves three.
		request.parseQueryString("ForumActionId=DisplayForum&action=Save+This&sym=%5EFTSE&bad");
		Map data = RequestDataReader.getRequestData(request);
		assertEquals("DisplayForum", data.get("ForumActionId"));
		assertEquals("Save This", data.get("action"));
		assertEquals("^FTSE", data.get("sym"));
		assertEquals(3, data.size());
		// The header value is stored without the space after the colon.
		assertEquals("localhost:8090", request.getHeader("Host"));
	}

	@Test
	void postBodyIsReadAsFormData() throws Exception {
		ForumHttpServletRequest request = new ForumHttpServletRequest();
		request.setStartLine("POST /3.0/controller HTTP/1.1");
		// The body below is 28 characters, but Content-Length says 26.
		request.parseHeaderLine("Content-Length: 26");
		char[] body = "ForumGroupId=12&symbol=BHP&x".toCharArray();
		// Only the first 26 characters, "ForumGroupId=12&symbol=BHP", are parsed, so "&x" is cut
		// off and two entries remain.
		request.parseBody(body, 26);
		Map data = RequestDataReader.getRequestData(request);
		assertEquals(26, request.getContentLength());
		assertEquals("12", data.get("ForumGroupId"));
		assertEquals("BHP", data.get("symbol"));
		assertEquals(2, data.size());
	}

	@Test
	void postBodySentInPartsIsReadWhole() throws Exception {
		// Binds to a free loopback port with a backlog of one.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort())) {
			// Without Nagle's delay the first part goes out at once, separate from the rest.
			client.setTcpNoDelay(true);
			// A handler that stops reading makes the test fail after 60 s instead of hanging.
			client.setSoTimeout(60000);
			new Thread(new ForumHttpRequestHandler(listener.accept(), new ForumManager())).start();
			String body = "ForumActionId=Closing+Prices&ForumGroupId=6";
			OutputStream out = client.getOutputStream();
			// Sends the headers and the first 20 of the body's 43 characters,
			// "ForumActionId=Closin".
			out.write(("POST /3.0/controller HTTP/1.1\r\nHost: localhost\r\nContent-Length: " + body.length() + "\r\n\r\n"
					+ body.substring(0, 20)).getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			// The pause lets the handler see a partial body before the remaining 23 characters
			// arrive.
			Thread.sleep(500);
			out.write(body.substring(20).getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			// Reads until the handler closes the connection.
			String answer = new String(client.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
			// The whole, decoded action name appears only if both parts were read as one body.
			assertTrue(answer.contains("Unkown forumActionId: [Closing Prices]"), answer);
		}
	}

	@Test
	void unsupportedRequestsAreRefused() {
		ForumHttpServletRequest request = new ForumHttpServletRequest();
		assertThrowsMessage("Unsupported method", () -> request.setStartLine("PUT /3.0/ HTTP/1.1"));
		// A start line needs the protocol after the path.
		assertThrowsMessage("Not enough information in the start line: GET /3.0/",
				() -> request.setStartLine("GET /3.0/"));
		// A header name with no value after the colon is refused.
		assertThrowsMessage("Invalid header line [Host:]", () -> request.parseHeaderLine("Host:"));
	}

	private static void assertThrowsMessage(String message, org.junit.jupiter.api.function.Executable call) {
		// Returns the exception so its exact message can be compared.
		assertEquals(message, org.junit.jupiter.api.Assertions.assertThrows(Exception.class, call).getMessage());
	}

	@Test
	void responseCarriesTheCacheHeadersAndTheFile(@TempDir Path dir) throws Exception {
		File css = dir.resolve("common-styles.css").toFile();
		Files.writeString(css.toPath(), "body {}");
		// 1042156800000 ms is the Last-Modified date asserted below, Fri, 10 Jan 2003 00:00:00
		// GMT.
		css.setLastModified(1042156800000L);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ForumHttpServletResponse response = new ForumHttpServletResponse(bytes);
		response.setStatus(200);
		new HttpCacheHeaders("text/css").setCacheHeaders(response, css);
		response.setContentLength((int) css.length());
		response.setContentFile(css);
		// Writes the head, a blank line, then the file's 7 bytes.
		response.flushBuffer();

		// Header lines end in a bare "\n", so the first "\n\n" separates the head from the body.
		String[] parts = bytes.toString().split("\n\n", 2);
		String head = parts[0];
		// The status line carries no reason phrase after the code.
		assertTrue(head.startsWith("HTTP/1.1 200 \n"), head);
		assertTrue(head.contains("\nConnection: close\nContent-Type: text/css\n"), head);
		assertTrue(head.contains("\nCache-Control: max-age=3600\n"), head);
		assertTrue(head.contains("\nLast-Modified: Fri, 10 Jan 2003 00:00:00 GMT\n"), head);
		// Content-Length, set after the cache headers, comes last in the head.
		assertTrue(head.endsWith("\nContent-Length: 7"), head);
		assertEquals("body {}", parts[1]);
	}

	@Test
	void httpDatesAreInEnglishWhateverTheLocale(@TempDir Path dir) throws Exception {
		File css = dir.resolve("common-styles.css").toFile();
		Files.writeString(css.toPath(), "body {}");
		css.setLastModified(1042156800000L);
		Locale locale = Locale.getDefault();
		// German day and month names would replace the English ones if the formatter used the
		// default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("Fri, 10 Jan 2003 00:00:00 GMT", HttpCacheHeaders.formatLastModified(new GregorianCalendar(), css));
		} finally {
			// Restored in finally so later tests keep the original default locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	void noCacheResponseHasNoBodyWithoutAFile() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ForumHttpServletResponse response = new ForumHttpServletResponse(bytes);
		new HttpCacheHeaders("text/html; charset=ISO-8859-1").setNoCacheHeaders(response);
		response.flushBuffer();
		String head = bytes.toString();
		assertTrue(head.contains("Cache-Control: no-store\nPragma: no-cache\nExpires: Tue, 21 Jan 2003 00:00:00 GMT\n"), head);
		// With no file set, nothing follows the headers, not even the blank separator line.
		assertFalse(head.contains("\n\n"), head);
	}
}
