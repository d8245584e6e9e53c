/*
 * Seeds six securities with daily closes under group "24", then drives the dispatcher through
 * ForumRequests.get with query strings as the browser sends them. The seeding in seed() must come
 * before every test, since the scans, the history pages and the group option on the form all read
 * that database. Each scan is started from the criteria form's fields and polled on the shared
 * running flag in ForumScanConstants before its result page is fetched. assertListed then checks
 * every seeded symbol's link for presence or absence, and the stored scan runs are checked through
 * YahooRelationalDatabase directly.
 */
package com.torrorix.forum2;

import static com.torrorix.forum2.ForumRequests.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.database.TestDatabase;
import com.torrorix.datasource.marketdata.MarketDataWriter;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.forum.scan.model.ForumScanConstants;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.status.ForumStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Finding Favourites and the Yahoo home page, requested through the dispatcher. */
class FindingFavouritesTest {

	/**
	 * Appended to query strings so the dispatcher reads the YahooRelational database.
	 */
	private static final String DB = "&ForumDatabaseId=YahooRelational";
	private static final YahooRelationalDatabase yahoo = YahooRelationalDatabase.INSTANCE;
	/**
	 * assertListed checks each of these, so a symbol added here needs its own prices and a place
	 * in each expected list.
	 */
	private static final String[] SYMBOLS = {"UP", "BRK", "DOWN", "CHEAP", "SHORT", "OLD"};

	@BeforeAll
	static void seed() throws Exception {
		// The database must exist before the symbol list and the price rows are written into it.
		TestDatabase.create();
		Map symbols = new TreeMap();
		for (String symbol : SYMBOLS)
			symbols.put(symbol, symbol + " Ltd");
		// Registers each symbol as "<symbol> Ltd" in group "24". prices() finds forum ids by
		// listing that group, so this has to run first.
		yahoo.updateSecurityList("24", symbols, new ForumStatus(), new HashMap());
		// Closes newest first, one a day up to daysAgo.
		prices("UP", 0, 14, 13, 12, 11);
		// Like UP, BRK's newest close tops the three before it, but only BRK is expected from the
		// HighBreakOut scan.
		prices("BRK", 0, 13, 10, 11, 12);
		// The newest close is the lowest, so DOWN is left out of the High scan.
		prices("DOWN", 0, 10, 11, 12, 13);
		// Every close is under the form's Price=1 at-least condition.
		prices("CHEAP", 0, 0.5, 0.4, 0.3, 0.2);
		// Only two bars, fewer than the Period=3 the scans look back over.
		prices("SHORT", 0, 14, 13);
		// The newest bar is 400 days old, so only the Any+Month scan lists OLD.
		prices("OLD", 400, 14, 13, 12, 11);
	}

	private static void prices(String symbol, int daysAgo, double... closes) {
		// The value is a long so that (daysAgo + i) * day multiplies in long. For OLD, 403 days is
		// about 3.5e10 ms, which would overflow an int.
		final long day = 24L * 3600 * 1000;
		List bars = new ArrayList();
		for (int i = 0; i < closes.length; i++)
			bars.add(new MarketData(new Date(System.currentTimeMillis() - (daysAgo + i) * day), closes[i], closes[i], closes[i], closes[i], 1000, closes[i]));
		// Bars are written only under the forum whose name matches the symbol. An unregistered
		// symbol gets nothing written.
		for (Object item : yahoo.listForumsToScan("24"))
			if (((ForumItem) item).getName().equals(symbol))
				new MarketDataWriter().insertRecords(((ForumItem) item).getForumId(), bars);
	}


	/** Starts a scan of a group from the criteria form's fields and waits for it to end. */
	private static String scan(String hiLo, String lastTraded, String group) throws Exception {
		// Asks for a daily time scale and a 3-bar period, with price at least 1 and any volume.
		// The scan covers the group given in HFS.SFG.
		String started = get("ForumActionId=ScanMenuNavigation" + DB + "&action=Run+Find+Favourites&HFS." + TimeScaleType.getTimeKey() + "="
				+ TimeScaleType.getDailyKey() + "&HFS.HiLo=" + hiLo + "&HFS.Period=3&HFS.PriceATAM.ALAM=AtLeast&HFS.Price=1"
				+ "&HFS.VolumeALAM.ALAM=AtLeast&HFS.Volume=Any&HFS.LastTraded=" + lastTraded + "&HFS.SFG=" + group);
		// A scan that started answers with a page pointing at the scan handler.
		assertTrue(started.contains("ForumActionId=DisplayForumScanHandler"), started);
		// Waits at most 200 × 50 ms = 10 s for the scan to end.
		for (int i = 0; i < 200 && ForumScanConstants.INSTANCE.isRunning(); i++)
			Thread.sleep(50);
		// A scan still running here would overlap the next scan's run.
		assertFalse(ForumScanConstants.INSTANCE.isRunning(), "the scan still runs");
		return get("ForumActionId=ScanMenuNavigation" + DB + "&action=Finding+Favourites+Result");
	}

	private static void assertListed(String page, String... listed) {
		// Matches the link text with its closing tag, so a symbol only counts as listed when it is
		// a link. Extra symbols fail the check as well as missing ones.
		for (String symbol : SYMBOLS)
			assertEquals(List.of(listed).contains(symbol), page.contains("\">" + symbol + "</a>"), symbol + " in " + page);
	}

	@Test
	void scanFindsTheSecuritiesThatMeetTheCriteriaAndStoresTheRun() throws Exception {
		String form = get("ForumActionId=YahooMenuNavigation&action=Finding+Favourites");
		// The form offers group "24" only because seed() registered it.
		assertTrue(form.contains("name=\"HFS.SFG\" value=\"24\""), form);

		assertListed(scan("High", "Any+Month", "24"), "UP", "BRK", "OLD");
		assertTrue(get("ForumActionId=DisplayForumScanHandler" + DB).contains("Finding Favourites Complete."));
		// Only BRK is expected to pass both the break-out and the recent-trade conditions.
		assertListed(scan("HighBreakOut", "this+month+or+last+month", "24"), "BRK");
		ForumScanRun run = yahoo.getLatestScanRun();
		// All six group members were screened and only BRK was returned.
		assertEquals(6, run.getScreenedCount());
		assertEquals(1, run.getReturnedCount());
		assertEquals("HighBreakOut", run.getCriteria().getHiLoFilter().getValue());
	}

	@Test
	void aFailedScanDoesNotBlockTheNextOne() throws Exception {
		// "none" is not a seeded group. scan() asserts the scan starts and that the running flag
		// clears, so a failure that left the flag set would fail here.
		scan("High", "Any+Month", "none");
	}

	@Test
	void scrappingMovesARunToTheScrappedListAndUnScrappingMovesItBack() throws Exception {
		ForumScanRun run = new ForumScanRun(new HfsCriteria(), new Date(), new Date(), 0, 0, new ArrayList());
		// Saving gives the run the id used in the links below.
		yahoo.saveScanRun(run);
		// "&amp;" appears because the history page writes the link HTML-escaped.
		String row = "ScanId=" + run.getRunId() + "&amp;ForumActionId=DisplayForumScanRunHistory";
		String shown = "ForumActionId=DisplayForumScanRunShownHistoryHandler" + DB;
		String scrapped = "ForumActionId=DisplayForumScanRunHiddenHistoryHandler" + DB;
		String maintain = "ForumActionId=ScanRunHistoryMaintenance" + DB + "&ScanId=" + run.getRunId() + "&action=";
		assertTrue(get(shown).contains(row));
		assertFalse(get(scrapped).contains(row));

		// The maintenance answer no longer shows the scrapped run.
		assertFalse(get(maintain + "scrap").contains(row));
		assertTrue(get(scrapped).contains(row));

		// "un+-+scrap" decodes to the action "un - scrap".
		assertFalse(get(maintain + "un+-+scrap").contains(row));
		assertTrue(get(shown).contains(row));
	}

	@Test
	void yahooHomePageListsTheSeededExchanges() throws Exception {
		// seed() adds no exchanges, so these rows come from the database set up by
		// TestDatabase.create().
		String page = get("ForumActionId=YahooMenuNavigation&action=Selecting+Exchange");
		assertTrue(page.contains("dfg('YahooRelational','1')\">AMEX-NASDAQ-NYSE</a>"), page);
		assertTrue(page.contains("dfg('YahooRelational','6')\">ASX</a>"), page);
	}
}
