/*
 * Starts an HTTP server on the loopback address and fetches three pages through TextDownloader,
 * checking that a cookie set by one response goes back only with requests that use the same host
 * name.
 */
package com.torrorix.datasource.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Requests to a server on this machine, reached under two host names. */
class HttpUrlConnectionTest {

	@Test
	void cookiesGoBackOnlyToTheHostThatSetThem() throws Exception {
		List<String> received = new ArrayList<>();
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", x -> {
			received.add(x.getRequestURI().getPath() + " " + x.getRequestHeaders().getFirst("Cookie"));
			if (x.getRequestURI().getPath().equals("/login")) {
				x.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
			}
			// A length of 0 makes the server send the body in chunks, with no Content-Length.
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write("ok\n".getBytes());
			x.close();
		});
		server.start();
		try {
			int port = server.getAddress().getPort();
			for (String[] request : new String[][] { { "localhost", "/login" }, { "127.0.0.1", "/other" }, { "localhost", "/again" } }) {
				TextDownloader downloader = new TextDownloader(request[0], port, request[1], null, new PrintWriter(new StringWriter()));
				downloader.download();
				assertTrue(downloader.isCompleted(), String.valueOf(downloader.getError()));
			}
		} finally {
			server.stop(0);
		}
		assertEquals("/other null", received.get(1));
		assertTrue(received.get(2).startsWith("/again ") && received.get(2).contains("session=abc"), received.get(2));
	}
}
