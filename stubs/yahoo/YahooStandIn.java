// Stand-in for Yahoo Finance and the product's web site, for runs and tests on this machine only.
// Start: stubs/yahoo/run [httpsPort [httpPort [dataDir]]]   (defaults 8443, 8081, stubs/yahoo/data)
// It answers over https (certificate made with keytool into stubs/yahoo/keystore.p12, which the
// program also uses as its trust store) the quote page with its crumb line, the daily history CSV and
// the paged index member lists, and over plain http the site's latest-version file and blank ad
// frames. Every answer is computed from the files under dataDir, read again on each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class YahooStandIn {

	static final String CRUMB = "StandInCrmb";
	static final char[] PASSWORD = "changeit".toCharArray();
	/* must equal getcharting.yahoo.index.numberOfSymbolsPerPage */
	static final int SYMBOLS_PER_PAGE = 50;

	static File dataDir;

	public static void main(String[] args) throws Exception {
		int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		dataDir = new File(args.length > 2 ? args[2] : "stubs/yahoo/data");
		File keyStoreFile = new File(System.getProperty("standin.keystore", "stubs/yahoo/keystore.p12"));
		makeKeyStore(keyStoreFile);

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpsServer yahoo = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		yahoo.setHttpsConfigurator(new HttpsConfigurator(ssl));
		yahoo.createContext("/quote/", YahooStandIn::quote);
		yahoo.createContext("/v7/finance/download/", YahooStandIn::history);
		yahoo.start();
		HttpServer site = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		site.createContext("/", YahooStandIn::site);
		site.start();
		System.out.println("Yahoo stand-in ready: https port " + yahoo.getAddress().getPort() + ", http port " + site.getAddress().getPort());
	}

	/** Makes a self-signed certificate for localhost with keytool, once. */
	static void makeKeyStore(File file) throws Exception {
		if (file.exists()) {
			return;
		}
		File tmp = new File(file.getPath() + "." + ProcessHandle.current().pid());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", tmp.getPath(),
				"-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		if (!file.exists()) {
			Files.move(tmp.toPath(), file.toPath());
		} else {
			tmp.delete();
		}
	}

	/** The lines of a data file without its comment lines, or null if there is no such file. */
	static List<String> read(String... path) throws IOException {
		Path file = dataDir.toPath().resolve(String.join(File.separator, path));
		if (!Files.isRegularFile(file)) {
			return null;
		}
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.startsWith("#")) {
				lines.add(line);
			}
		}
		return lines;
	}

	static Map<String, String> query(HttpExchange x) {
		Map<String, String> map = new HashMap<>();
		String raw = x.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	static String symbol(HttpExchange x, String prefix) {
		String raw = x.getRequestURI().getRawPath().substring(prefix.length());
		return URLDecoder.decode(raw, StandardCharsets.UTF_8);
	}

	/** The short name of a symbol from quotes.csv (symbol,short name), or null if unknown. */
	static String shortName(String symbol) throws IOException {
		for (String line : read("quotes.csv")) {
			String[] f = line.split(",", 2);
			if (f.length == 2 && f[0].trim().equalsIgnoreCase(symbol)) {
				return f[1].trim();
			}
		}
		return null;
	}

	/** GET /quote/SYM: the quote page; with s=@SYM&h=offset in the query: one page of index members. */
	static void quote(HttpExchange x) throws IOException {
		Map<String, String> q = query(x);
		if (q.containsKey("s")) {
			String index = q.get("s").substring(1);
			List<String> members = read("index", index + ".csv");
			if (members == null) {
				send(x, 404, "");
				return;
			}
			members.removeIf(String::isBlank);
			int from = Math.min(Integer.parseInt(q.getOrDefault("h", "0")), members.size());
			int to = Math.min(from + SYMBOLS_PER_PAGE, members.size());
			send(x, 200, String.join("\n", members.subList(from, to)) + "\n");
			return;
		}
		String symbol = symbol(x, "/quote/");
		String name = shortName(symbol);
		if (name == null) {
			send(x, 404, "");
			return;
		}
		x.getResponseHeaders().add("Set-Cookie", "B=standin; Path=/");
		send(x, 200, "<!DOCTYPE html><html><head><title>" + symbol + "</title></head><body>\n\"crumb\":\"" + CRUMB
				+ "\"\n\"shortName\":\"" + name + "\",\"symbol\":\"" + symbol.toUpperCase() + "\"\n</body></html>\n");
	}

	/** GET /v7/finance/download/SYM?period1=..&period2=..&crumb=..: the rows whose day lies in the range, both ends included. */
	static void history(HttpExchange x) throws IOException {
		Map<String, String> q = query(x);
		if (!CRUMB.equals(q.get("crumb"))) {
			send(x, 401, "Invalid cookie");
			return;
		}
		List<String> rows = read("prices", symbol(x, "/v7/finance/download/") + ".csv");
		if (rows == null) {
			send(x, 404, "");
			return;
		}
		LocalDate from = day(q.get("period1"));
		LocalDate to = day(q.get("period2"));
		StringBuilder body = new StringBuilder();
		for (String row : rows) {
			if (row.length() >= 10 && Character.isDigit(row.charAt(0))) {
				LocalDate d = LocalDate.parse(row.substring(0, 10));
				if (!d.isBefore(from) && !d.isAfter(to)) {
					body.append(row).append('\n');
				}
			}
		}
		if (body.length() == 0) {
			send(x, 404, "");
			return;
		}
		send(x, 200, "Date,Open,High,Low,Close,Adj Close,Volume\n" + body);
	}

	static LocalDate day(String epochSeconds) {
		return Instant.ofEpochSecond(Long.parseLong(epochSeconds)).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Plain http: the files of the site folder, such as latest-version.txt. */
	static void site(HttpExchange x) throws IOException {
		String name = x.getRequestURI().getPath().substring(1);
		if (name.startsWith("adserver/")) { // the pages' ad frames: no ad service here, a blank frame
			send(x, 200, "\n");
			return;
		}
		List<String> lines = name.contains("/") || name.isEmpty() ? null : read("site", name);
		send(x, lines == null ? 404 : 200, lines == null ? "" : String.join("\n", lines) + "\n");
	}

	static void send(HttpExchange x, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
		x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}
}
