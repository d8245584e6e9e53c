/*
 * Runs the same note round trip and scan-run round trip against both stores, the relational
 * database and the files, through the ForumDataSource methods a ForumItem calls. The price test
 * goes through ForumDataSource.INSTANCE: bars go in out of order, are read back through a fetcher,
 * and then a DataReset clears them. All tests share the temporary folder and the Derby database
 * that @BeforeAll builds once.
 */
package com.torrorix.d.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.database.TestDatabase;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.database.YahooForumFileDatabase;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.model.SimpleGraphParams;
import com.torrorix.forum.query.DataReset;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.html.collect.pairs.PairCollector;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Notes and scan runs through both stores, as the pages reach them; prices through the store that
 * Yahoo downloads use.
 */
class ForumDataSourceTest {

	/**
	 * Bytes saved as the note's picture and later compared byte for byte with what the store
	 * writes out.
	 */
	private static final byte[] IMAGE = {(byte)0x89, 'P', 'N', 'G', 1, 2, 3};
	private static Path dir;

	@BeforeAll
	static void database() throws Exception {
		// Must run before any store touches AppConfig, because it points the settings at the
		// temporary folder and applies the schema.
		dir = TestDatabase.create();
	}

	@Test
	void noteIsSavedReadEditedAndDeletedInTheDatabase() throws Exception {
		noteRoundTrip(YahooRelationalDatabase.INSTANCE);
	}

	@Test
	void noteIsSavedReadEditedAndDeletedInTheFiles() throws Exception {
		noteRoundTrip(YahooForumFileDatabase.instance);
	}

	private static void noteRoundTrip(ForumDataSource store) throws Exception {
		Path source = Files.createDirectories(dir.resolve("note-" + store.getName()));
		Files.write(source.resolve("7.txt"), "Rising wedge".getBytes());
		Files.write(source.resolve("7.png"), IMAGE);
		ForumItem forum = new ForumItem("1", "^DJI", "DOW JONES INDUSTR", store);
		// The 7 matches the 7.txt and 7.png files just written, and 12 is the length of "Rising
		// wedge"; thread 0 is passed here and the thread id is read back from the saved post
		// below.
		forum.addPost(new GraphInfo(new SimpleGraphParams(source.toString(), 0, 7, "Wedge", "user", new Date(), 12, IMAGE.length)));

		List posts = forum.listPosts();
		assertEquals(1, posts.size());
		GraphInfo saved = (GraphInfo)posts.get(0);
		assertEquals("user", saved.getAuthor());
		assertEquals("Wedge", saved.getTitle());
		assertEquals("Rising wedge", saved.article.getText());
		// The picture is written out to a file named after the store in dir and must hold exactly
		// the bytes of IMAGE.
		assertArrayEquals(IMAGE, Files.readAllBytes(saved.getSource().getOutputFile(dir.resolve(store.getName() + ".png").toString()).toPath()));
		assertTrue(forum.hasThread(saved.getThreadId()));

		Files.write(source.resolve("8.txt"), "Falling wedge".getBytes());
		// The edit keeps the saved thread id and, on the next line, the saved post id; 8 matches
		// 8.txt and 13 is the length of "Falling wedge".
		GraphInfo edited = new GraphInfo(new SimpleGraphParams(source.toString(), saved.getThreadId(), 8, "Wedge down", "user", new Date(), 13, 0));
		edited.setPostId(saved.getPostId());
		// replacePost is given the stored post as read back, not the object that was added.
		forum.replacePost(edited, forum.getPostAt(saved.getThreadId(), saved.getPostId()));
		GraphInfo read = forum.getPostAt(saved.getThreadId(), saved.getPostId());
		assertEquals("Wedge down", read.getTitle());
		assertEquals("Falling wedge", read.article.getText());

		forum.removePost(read);
		assertTrue(forum.listPosts().isEmpty());
	}

	@Test
	void scanRunIsSavedAndReadBackFromTheDatabase() {
		// only the database keeps the number of forums screened
		assertEquals(40, scanRunRoundTrip(YahooRelationalDatabase.INSTANCE).getScreenedCount());
	}

	@Test
	void scanRunIsSavedAndReadBackFromTheFiles() {
		scanRunRoundTrip(YahooForumFileDatabase.instance);
	}

	/**
	 * Saves a run with 40 forums screened and 2 returned, reads the latest run back, and checks
	 * the two forums in their saved order, the value set on the filter and every name-value pair
	 * of the criteria; the run is returned so the caller can check the fields its store keeps.
	 */
	private static ForumScanRun scanRunRoundTrip(ForumDataSource store) {
		HfsCriteria criteria = new HfsCriteria();
		criteria.getSfgFilter().setDisplayName("7");
		List passed = new ArrayList(Arrays.asList(new ForumItem("2", "^DJT", "DOW JONES TRANSPO"), new ForumItem("3", "^GSPC", "S&P 500 INDEX")));
		store.saveScanRun(new ForumScanRun(criteria, new Date(1000000L), new Date(2000000L), 40, 2, passed));

		ForumScanRun run = store.getLatestScanRun();
		assertEquals(2, run.getReturnedCount());
		assertEquals("^DJT", ((ForumItem)run.getSymbols().get(0)).getName());
		assertEquals("3", ((ForumItem)run.getSymbols().get(1)).getForumId());
		assertEquals("7", run.getCriteria().getSfgFilter().getValue());
		// The full pair listing catches any criterion lost on the way, not just the one value set
		// above.
		assertEquals(pairs(criteria), pairs(run.getCriteria()));
		return run;
	}

	private static String pairs(HfsCriteria criteria) {
		PairCollector collector = new PairCollector();
		criteria.visit(collector);
		return collector.getPairs().toString();
	}

	@Test
	void pricesAreStoredAndReadBackInDateOrderAndResetClearsThem() {
		// Month 0 is January in GregorianCalendar, so these are three days in a row.
		Date first = new GregorianCalendar(2026, 0, 5).getTime();
		Date second = new GregorianCalendar(2026, 0, 6).getTime();
		Date third = new GregorianCalendar(2026, 0, 7).getTime();
		ForumDataSource store = ForumDataSource.INSTANCE;
		// Inserted with the middle day first, so the read below shows that the store orders them
		// by date.
		store.createStore().insertRecords("4", Arrays.asList(price(second, 11), price(first, 10), price(third, 12)));

		MarketDataSeries series = store.createFetcher().getMarketData("4", new ChartStyle());
		assertEquals(Arrays.asList(third, second, first), Arrays.asList(date(series, 0), date(series, 1), date(series, 2)));
		// Copied into a plain Date so that equals compares only the millisecond value, whatever
		// Date type the store returns.
		assertEquals(third, new Date(store.getLastDownloadDate("4").getTime()));
		assertEquals(11.0, store.createFetcher().getRecordAsAt("4", second).getClose());

		// Resetting forum 4 must remove its prices, which leaves no last download date.
		new DataReset("4").execute();
		assertNull(store.getLastDownloadDate("4"));
	}

	private static MarketData price(Date date, double close) {
		// Open, high, low, close and the last value all equal the close, with a volume of 100.
		return new MarketData(date, close, close, close, close, 100, close);
	}

	private static Date date(MarketDataSeries series, int i) {
		return new Date(((MarketData)series.get(i)).getDate().getTime());
	}
}
