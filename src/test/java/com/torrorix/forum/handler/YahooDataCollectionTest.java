/*
 * Runs the Yahoo add-symbol, data collection, index download and stop actions through the forum's
 * request dispatcher. AppConfig's finance domains point at a local HTTPS server, launched from
 * stubs/yahoo, that serves quote, price and index files from a temporary folder. start() writes
 * those files, launches the server, reads its ready line for the port, and sets the trust store
 * and both domains; stop() ends the process. Collection runs in the background, so a test that
 * starts it waits on DownloadManager with awaitEnd before reading the database. The tests share
 * one database and group 38, and some rewrite the data files while they run.
 */
package com.torrorix.forum.handler;

import static com.torrorix.forum2.ForumRequests.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.torrorix.config.AppConfig;
import com.torrorix.database.TestDatabase;
import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.datasource.yahoo.YahooDownloader;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Yahoo jobs of an exchange group (SES, group 38, suffix SI, holding the index ^STI) through the
 * dispatcher, against the stand-in under stubs/yahoo started on this machine with its own data.
 */
class YahooDataCollectionTest {

	/**
	 * Every request targets this exchange group; symbols sent without a suffix come back with .SI,
	 * as the assertions show.
	 */
	private static final String GROUP = "38";
	private static final YahooRelationalDatabase yahoo = YahooRelationalDatabase.INSTANCE;
	/**
	 * Kept so stop() can destroy the server process.
	 */
	private static Process standIn;
	/**
	 * The folder the server reads; tests rewrite files here to change what the next download
	 * returns.
	 */
	private static Path data;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.create();
		data = Files.createTempDirectory("yahoo-stand-in");
		Files.createDirectories(data.resolve("prices"));
		Files.createDirectories(data.resolve("index"));
		// Symbol and name lines the server answers quotes from; XYZ.SI is not listed, and the
		// refused add expects it to fail.
		Files.write(data.resolve("quotes.csv"), List.of("# test data", "WBC.AX,WESTPAC", "D05.SI,DBS GROUP", "O39.SI,OCBC BANK",
			"U11.SI,UOB", "^STI,STRAITS TIMES"));
		// Two quoted members, which indexDownloadSavesItsMembers expects back.
		Files.write(data.resolve("index/^STI.csv"), List.of("# test data", "\"D05.SI\",\"DBS GROUP\"", "\"Z74.SI\",\"SINGTEL\""));
		for (String symbol : new String[] {"D05.SI", "O39.SI", "U11.SI"})
			Files.write(data.resolve("prices/" + symbol + ".csv"), rows(20, 6, 10));
		String java = System.getProperty("java.home") + "/bin/java";
		// The server runs as a single-file Java source with this JVM's default time zone, so its
		// dates line up with LocalDate.now() here; the arguments after the source file are passed
		// on as given.
		standIn = new ProcessBuilder(java, "-Duser.timezone=" + TimeZone.getDefault().getID(), "stubs/yahoo/YahooStandIn.java", "0", "0",
			data.toString()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
		String line;
		// Reads output until the ready line; null means the process ended first.
		while ((line = out.readLine()) != null && !line.startsWith("Yahoo stand-in ready"))
			;
		assertTrue(line != null, "stand-in did not start");
		// The port is taken from the "https port N" part of the ready line.
		String port = line.replaceAll(".*https port (\\d+).*", "$1");
		// This must be set before the first HTTPS connection creates the default SSL context,
		// which reads it only once.
		System.setProperty("javax.net.ssl.trustStore", "stubs/yahoo/keystore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		for (String setting : new String[] {"financeDomain", "historicalDownloadDomain"}) {
			// Both domain settings are private fields, so reflection sets them on the shared
			// AppConfig instance.
			Field field = AppConfig.class.getDeclaredField(setting);
			field.setAccessible(true);
			field.set(AppConfig.instance, "localhost:" + port);
		}
	}

	@AfterAll
	static void stop() {
		standIn.destroy();
	}

	/** Rows for the days from..to days ago, closing at close. */
	private static List<String> rows(int from, int to, double close) {
		// d runs from the oldest day to the newest, inclusive, so rows(20, 6, 10) gives 15 rows in
		// date order; each row is the date, close five times, and volume 1000.
		List<String> rows = new ArrayList<>();
		for (int d = from; d >= to; d--)
			rows.add(LocalDate.now().minusDays(d) + "," + close + "," + close + "," + close + "," + close + "," + close + ",1000");
		return rows;
	}


	private static String addSymbol(String symbol) throws Exception {
		// The symbol is sent without a suffix; the response carries the RedirectionId that a
		// refused add is read from.
		return get("ForumActionId=YahooInstrumentManagerNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
			+ "&action=Add+Symbol&symbol=" + symbol);
	}

	private static void collect() throws Exception {
		String page = get("ForumActionId=YahooMenuNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP + "&action=Collect+Data");
		// A started collection answers with a page that links to the progress action.
		assertTrue(page.contains("action=Data+Collection+Progress"), page);
	}

	private static void awaitEnd() throws Exception {
		// Polls every 50 ms for up to 600 turns, about 30 seconds, then fails if the manager is
		// still active.
		for (int i = 0; i < 600 && DownloadManager.INSTANCE.isActive(); i++)
			Thread.sleep(50);
		assertFalse(DownloadManager.INSTANCE.isActive());
	}

	private static String forumId(String symbol) {
		// First forum of the symbol in group 38; get(0) throws if the symbol is not there.
		return ((ForumItem) yahoo.findForumsPair(GROUP, symbol).get(0)).getForumId();
	}

	private static List<MarketData> stored(String symbol) {
		return new DatabaseMarketDataSource().getMarketData(forumId(symbol), new ChartStyle()).getRecords();
	}

	@Test
	void addSymbolIsCheckedOnTheQuotePageAndRemoved() throws Exception {
		addSymbol("u11");
		// The lowercase u11 is stored as U11.SI.
		assertEquals(1, yahoo.findForumsPair(GROUP, "U11.SI").size());
		// The refusal is shown on the group page, reached with the RedirectionId pulled out of the
		// add response.
		String refused = get("ForumActionId=DisplayForumGroup&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
			+ "&RedirectionId=" + addSymbol("XYZ").replaceAll("(?s).*RedirectionId=(\\d+).*", "$1"));
		assertTrue(refused.contains("Symbol XYZ.SI not added"), refused);
		assertTrue(yahoo.findForumItems("XYZ.SI").isEmpty());
		get("ForumActionId=YahooInstrumentManagerNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP + "&action=Remove&ForumId="
			+ forumId("U11.SI"));
		assertTrue(yahoo.findForumsPair(GROUP, "U11.SI").isEmpty());
	}

	@Test
	void addSymbolTakesAQuotePageWithoutACrumbLine() throws Exception {
		// The TLS context uses the same keystore file the trust store names, so this one-off
		// server's certificate is accepted.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of("stubs/yahoo/keystore.p12"))) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(managers.getKeyManagers(), null, null);
		// Binds to loopback on a free port; its quote page holds shortName and symbol but no crumb
		// line.
		HttpsServer quotes = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		quotes.setHttpsConfigurator(new HttpsConfigurator(ssl));
		quotes.createContext("/quote/", x -> {
			byte[] page = "<html><body>\n\"shortName\":\"THAI BEVERAGE\",\"symbol\":\"Y92.SI\"\n</body></html>\n".getBytes();
			x.sendResponseHeaders(200, page.length);
			x.getResponseBody().write(page);
			x.close();
		});
		quotes.start();
		Field domain = AppConfig.class.getDeclaredField("financeDomain");
		domain.setAccessible(true);
		Object standInDomain = domain.get(AppConfig.instance);
		// Only financeDomain is redirected here; finally restores it so later tests reach the main
		// server again.
		domain.set(AppConfig.instance, "localhost:" + quotes.getAddress().getPort());
		try {
			addSymbol("Y92");
		} finally {
			domain.set(AppConfig.instance, standInDomain);
			quotes.stop(0);
		}
		assertEquals(1, yahoo.findForumsPair(GROUP, "Y92.SI").size());
		get("ForumActionId=YahooInstrumentManagerNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP + "&action=Remove&ForumId="
			+ forumId("Y92.SI"));
	}

	@Test
	void collectionStoresTheRangeThenOnlyNewerRows() throws Exception {
		addSymbol("D05");
		collect();
		awaitEnd();
		// 15 rows, for days 20 to 6 ago.
		assertEquals(15, stored("D05.SI").size());
		String report = get("ForumActionId=YahooMenuNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
			+ "&action=Data+Collection+Report");
		assertTrue(report.contains("D05.SI</td><td class=\"tnwl\">Full update"), report);
		// a changed older row is not fetched again by an update
		List<String> prices = new ArrayList<>(rows(20, 20, 99));
		prices.addAll(rows(19, 6, 10));
		prices.addAll(rows(5, 0, 11));
		Files.write(data.resolve("prices/D05.SI.csv"), prices);
		collect();
		awaitEnd();
		List<MarketData> rows = stored("D05.SI");
		// 21 = the 15 rows stored before plus the 6 new ones; the last row keeps close 10, not 99,
		// so the older row was not fetched again.
		assertEquals(21, rows.size());
		// newest first: the new row, and the oldest row as first stored
		assertEquals(11, rows.get(0).getClose());
		assertEquals(10, rows.get(20).getClose());
	}

	@Test
	void indexDownloadSavesItsMembers() throws Exception {
		String started = get("ForumActionId=YahooInstrumentManagerNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
			+ "&action=Add+Index+Symbols&ForumId=25");
		// Starting the index download answers with the progress link, just as collection does.
		assertTrue(started.contains("action=Data+Collection+Progress"), started);
		awaitEnd();
		List names = new ArrayList();
		// Members are saved in the forum group recorded for the index download.
		for (Object item : yahoo.listForums(yahoo.findDownloadRecord("25").getForumGroupId()))
			names.add(((ForumItem) item).getName());
		assertEquals(List.of("D05.SI", "Z74.SI"), names);
		get("ForumActionId=YahooInstrumentManagerNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
			+ "&action=Remove+Index+Symbols&ForumId=25");
		// Removing the index symbols leaves the download record disabled.
		assertFalse(yahoo.findDownloadRecord("25").isEnabled());
	}

	/** Downloads the index ^STI with the given member lines, then returns the index status page. */
	private static String downloadIndex(String... members) throws Exception {
		Path index = data.resolve("index/^STI.csv");
		// The current lines are kept and written back in finally, so later tests see the original
		// members.
		List<String> given = Files.readAllLines(index);
		List<String> lines = new ArrayList<>(List.of("# test data"));
		lines.addAll(List.of(members));
		Files.write(index, lines);
		try {
			get("ForumActionId=YahooInstrumentManagerNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
				+ "&action=Add+Index+Symbols&ForumId=25");
			awaitEnd();
		} finally {
			Files.write(index, given);
		}
		return get("ForumActionId=YahooMenuNavigation&ForumDatabaseId=YahooRelational&ForumGroupId=" + GROUP
			+ "&action=Index+Symbol+List+Completed+Download");
	}

	@Test
	void indexMemberNamesKeepTheirCommas() throws Exception {
		// The comma inside the quoted name must not split the field.
		downloadIndex("\"C6L.SI\",\"SINGAPORE AIRLINES, LTD\"", "\"D05.SI\",\"DBS GROUP\"");
		List titles = new ArrayList();
		for (Object item : yahoo.listForums(yahoo.findDownloadRecord("25").getForumGroupId()))
			titles.add(((ForumItem) item).getName() + "=" + ((ForumItem) item).getTitle());
		assertEquals(List.of("C6L.SI=SINGAPORE AIRLINES, LTD", "D05.SI=DBS GROUP"), titles);
	}

	@Test
	void failedIndexSaveIsReported() throws Exception {
		// a name without quotes is stored as no name, which the forum table refuses
		String status = downloadIndex("\"D05.SI\",\"DBS GROUP\"", "\"S68.SI\",SGX");
		assertTrue(status.contains("Error saving to the database."), status);
	}

	@Test
	void stopRequestEndsTheCollection() throws Exception {
		// Two symbols give the collection more than one job, so a stop can leave some of them not
		// run.
		addSymbol("O39");
		addSymbol("U11");
		collect();
		String stopped = get("ForumActionId=XMLStopRequest&Stop=Stop+Data+Collection");
		assertTrue(stopped.contains("Stopped"), stopped);
		awaitEnd();
		int notRun = 0;
		// Counts the jobs the stop left unrun; at least one must exist.
		for (Iterator i = DownloadManager.INSTANCE.getSymbols().iterator(); i.hasNext();)
			if (((YahooDownloader) i.next()).getStatus().isNotRun())
				notRun++;
		assertTrue(notRun > 0);
		// After a stop, the progress request still reports the collection as complete.
		assertTrue(get("ForumActionId=XMLProgressRequest&StatusOf=ForumDownloadStatus").contains("Data collection complete"));
	}
}
