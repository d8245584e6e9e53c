/*
 * Runs the whole program as a child JVM and checks it over raw sockets. A free port is found
 * first, and the config files are copied into a temporary working folder with the port, browser
 * and startup-read settings rewritten; the web folder is copied there without its temp and logs.
 * The child's output goes to out.txt, which becomes the failure message when a request cannot
 * connect or the exit code is wrong. Pages are fetched through get(), which retries until the
 * server listens. The Exit action then must end the process with status 0, and the process is
 * killed in finally whatever happens.
 */
package com.torrorix.forumHttpServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program from main in its own JVM, in a test folder holding its settings, web root,
 * database and logs (it opens a window, so it needs a display: xvfb-run on a machine without one).
 */
class ForumHttpServerTest {

	@TempDir
	Path dir;

	private int port;

	private Process server;

	@Test
	void servesItsPagesAndExits() throws Exception {
		// Asks the OS for a free port and releases it at once for the child to bind.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Files.createDirectories(dir.resolve("config"));
		try (Stream<Path> files = Files.list(Paths.get("config"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// "$1" keeps the optional ".default" suffix, so both browser keys are set to true.
				Files.writeString(dir.resolve("config").resolve(f.getFileName()), Files.readString(f)
						.replaceAll("portNumber=.*", "portNumber=" + port)
						.replaceAll("browser(\\.default)?=.*", "browser$1=true")
						.replaceAll("readForumsOnStartup=.*", "readForumsOnStartup=N"));
			}
		}
		try (Stream<Path> files = Files.walk(Paths.get("web"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// web/temp and web/logs are not copied.
				if (!f.startsWith(Paths.get("web", "temp")) && !f.startsWith(Paths.get("web", "logs"))) {
					// Files.walk gives each folder before its contents, so folders are created
					// before the files go into them.
					Files.copy(f, dir.resolve(f.toString()));
				}
			}
		}
		// Uses the same java binary and class path as the test. CONFIG_DIR is resolved against the
		// working folder set by directory().
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-DCONFIG_DIR=config", "-cp", System.getProperty("java.class.path"), ForumHttpServer.class.getName())
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		try {
			String home = get("/3.0/index.html");
			assertTrue(home.startsWith("HTTP/1.1 200"), home);
			assertTrue(home.contains("dfg('YahooRelational','6')\">ASX</a>"), home);
			assertTrue(home.contains("scripts/common-scripts.js"), home);

			String script = get("/3.0/scripts/common-scripts.js");
			assertTrue(script.contains("Content-Type: application/x-javascript"), script);
			assertTrue(script.contains("function dfg("), script);

			// A path outside /3.0/ is answered with a redirect to the home page on the chosen
			// port.
			String redirect = get("/elsewhere.html");
			assertTrue(redirect.startsWith("HTTP/1.1 303"), redirect);
			assertTrue(redirect.contains("Location: http://localhost:" + port + "/3.0/index.html"), redirect);

			assertTrue(get("/3.0/controller?ForumActionId=Exit").contains("Thank you for using"));
			// Exit must end the process within 30 s.
			assertTrue(server.waitFor(30, TimeUnit.SECONDS), "the program did not exit");
			assertEquals(0, server.exitValue(), Files.readString(dir.resolve("out.txt")));
		} finally {
			// Also runs after a normal exit, when there is nothing left to kill.
			server.destroyForcibly();
		}
	}

	/** The whole answer, headers and body: the server closes the connection after each one. */
	private String get(String path) throws Exception {
		// Connection attempts are retried for up to 60 s while the child starts.
		long until = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket socket = new Socket("localhost", port)) {
				socket.setSoTimeout(60000);
				OutputStream out = socket.getOutputStream();
				out.write(("GET " + path + " HTTP/1.1\r\nHost: localhost\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				// Reads to end of stream, which the server reaches by closing the connection.
				in.transferTo(answer);
				return answer.toString(StandardCharsets.ISO_8859_1);
			} catch (java.net.ConnectException notYet) {
				// Retrying stops once the child has died or the deadline has passed, and the
				// child's output is reported.
				if (!server.isAlive() || System.currentTimeMillis() > until) {
					throw new AssertionError(Files.readString(dir.resolve("out.txt")), notYet);
				}
				// Waits 200 ms between connection attempts.
				Thread.sleep(200);
			}
		}
	}
}
