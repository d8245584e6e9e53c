/*
 * Drives the charting-note pages and handlers end to end against a freshly created test database,
 * seeded once with one symbol and sixty daily bars. Each test renders a PageRenderer into a string
 * through the page helpers and checks the HTML or script lines it produces. Saving handlers are
 * expected to end by throwing RedirectionException, which save() unwraps and checks for errors.
 * The first test depends on its own call order: it creates, lists, shows, updates and deletes one
 * note, reading the thread and post ids back from the forum. The other tests build their own
 * inputs, including a proxy data source, and do not rely on that note.
 */
package com.torrorix.forum.display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.breadcrumb.LabelPair;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.d.database.ProcessedIdTracker;
import com.torrorix.database.TestDatabase;
import com.torrorix.datasource.marketdata.MarketDataWriter;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.indicators.LabelDrawable;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.ChmdEntry;
import com.torrorix.marketdata.MarketData;
import com.torrorix.status.ForumStatus;
import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A charting note saved, listed, shown, edited and deleted through the note handlers. */
class ChartingNotesTest {

	/**
	 * Shared singleton database; its getName() value is sent as ForumDatabaseId and appears as the
	 * first argument of the dfthr(...) links checked below.
	 */
	private static final YahooRelationalDatabase yahoo = YahooRelationalDatabase.INSTANCE;
	/**
	 * The NOTE forum made by seed(); every params() map targets it unless a test passes its own
	 * ForumId.
	 */
	private static ForumItem forum;

	@BeforeAll
	static void seed() throws Exception {
		// Runs before updateSecurityList, which writes into the tables this creates.
		TestDatabase.create();
		Map symbols = new TreeMap();
		symbols.put("NOTE", "Note Ltd");
		yahoo.updateSecurityList("6", symbols, new ForumStatus(), new HashMap());
		// The first forum listed for group "6" is taken as the NOTE forum.
		forum = (ForumItem) yahoo.listForumsToScan("6").get(0);
		List bars = new ArrayList();
		// Sixty bars, one per day going back from now, varied by i % 4 and i % 3; for example i =
		// 5 gives open 11, high 13, low 9, close 13.
		for (int i = 0; i < 60; i++)
			bars.add(new MarketData(new Date(System.currentTimeMillis() - i * 86400000L), 10 + i % 4, 12 + i % 4, 9, 11 + i % 3, 1000, 11));
		// The bars are stored under the forum id, so the chart pages read them back from the
		// database.
		new MarketDataWriter().insertRecords(forum.getForumId(), bars);
	}

	/**
	 * ForumDatabaseId and ForumId are put first, then pairs are read two at a time as key and
	 * value, so a later ForumId replaces the default; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Map params(String... pairs) {
		Map params = new HashMap();
		params.put("ForumDatabaseId", yahoo.getName());
		params.put("ForumId", forum.getForumId());
		for (int i = 0; i < pairs.length; i += 2)
			params.put(pairs[i], pairs[i + 1]);
		return params;
	}

	private static String page(PageRenderer page, Map params) throws Exception {
		return page(page, params, yahoo);
	}

	/**
	 * The data source argument lets a test pass a proxy in place of the Yahoo database.
	 */
	private static String page(PageRenderer page, Map params, ForumDataSource dataSource) throws Exception {
		StringWriter out = new StringWriter();
		page.render(params, new PrintWriter(out), dataSource);
		return out.toString();
	}

	/** A handler that saves answers with a redirect back to the symbol's notes, with no error. */
	private static void save(PageRenderer handler, Map params) {
		// A normal return, or any other exception, fails this assertion; the carried errors must
		// be empty and are printed when they are not.
		RedirectionException done = assertThrows(RedirectionException.class, () -> page(handler, params));
		assertTrue(done.getErrors().isEmpty(), String.valueOf(done.getErrors()));
	}

	@Test
	void noteIsSavedListedShownEditedAndDeleted() throws Exception {
		// SaveId is a fresh id from ProcessedIdTracker; the title, article text and price style
		// are the form fields of the note.
		save(new CreateNewThreadHandler(null), params("SaveId", ProcessedIdTracker.INSTANCE.generateId(),
				"PostTxt.Title.txt", "Breakout watch", "PostTxt.Article.ta", "Volume rising", "HFG.PriG.PriceInd.ind", "Price-Candlestick"));
		assertEquals(1, forum.listPosts().size());
		GraphInfo note = (GraphInfo) forum.listPosts().get(0);
		// The thread and post ids, as strings, identify this note in every later request.
		String thread = String.valueOf(note.getThreadId()), post = String.valueOf(note.getPostId());

		String notes = page(new ChartNotesPage(), params());
		// The dfthr(...) link must hold the database name, forum id, thread id and post id in that
		// order.
		assertTrue(notes.contains("Breakout watch") && notes.contains("dfthr('" + yahoo.getName() + "','" + forum.getForumId() + "','" + thread + "','" + post + "'"), notes);
		assertTrue(notes.contains("<img src=\""), notes);
		String all = page(new SymbolNotesPage(), params());
		assertTrue(all.contains("NOTE") && all.contains("Breakout watch"), all);

		Map show = params("ThreadId", thread, "PostId", post);
		String shown = page(new ChartingNoteHandler(), show);
		assertTrue(shown.contains("Volume rising") && shown.contains("<img src=\""), shown);

		// The show page must then hold the new text and not the old, so the update replaced the
		// text rather than appending to it.
		save(new UpdatePostTextHandler(null), params("ThreadId", thread, "PostId", post, "PostTxt.Title.txt", "Breakout confirmed", "PostTxt.Article.ta", "Closed above"));
		shown = page(new ChartingNoteHandler(), show);
		assertTrue(shown.contains("Closed above") && !shown.contains("Volume rising"), shown);

		// After the delete, the listing shows its empty message.
		save(new DeletePostHandler(), params("ThreadId", thread, "PostId", post));
		assertTrue(page(new ChartNotesPage(), params()).contains("No Charting Notes have been saved"));
	}

	@Test
	void chartViewShowsTheChartAndTheToolsWithTradingDates() throws Exception {
		List script = new ArrayList();
		// The script list collects the script lines the page writes; the request ticks HFG.ACB and
		// picks RSI as the sub-indicator.
		String view = page(new ChartViewPage(script), params("action", "View New Selections", "HFG.ACB", "checked", "HFG.SubG1.SubInd.ind", "RSI-14-Period"));
		// The first bar in seed() is dated now, so today's date must appear as one of the
		// trading-date options.
		String newest = com.torrorix.marketdata.DateFormatter.formatDate(new Date());
		assertTrue(view.contains("<img src=\"temp/graph_") && view.contains("name=\"HFG.PriG.L1.fm.XDate\"") && view.contains("<option value=\"" + newest + "\""), view);
		assertTrue(view.contains("name=\"HFG.ACB\" id=\"HFG.ACB\" value=\"checked\"") && view.contains("value=\"RSI-14-Period\""), view);
		// Index 1 must mention RSI, so at least two script lines are written.
		assertTrue(script.size() > 1 && String.valueOf(script.get(1)).contains("RSI"), String.valueOf(script));
	}

	@Test
	void aChartThatCannotBeDrawnIsReportedInItsMessageSize() throws Exception {
		Map symbols = new TreeMap();
		symbols.put("NODATA", "No Data Ltd");
		// NODATA gets a forum in group 24 but no bars, so its chart cannot be drawn.
		yahoo.updateSecurityList("24", symbols, new ForumStatus(), new HashMap());
		Map params = params("ForumId", ((ForumItem) yahoo.listForumsToScan("24").get(0)).getForumId());
		String notes = page(new ChartNotesPage(), params);
		assertTrue(notes.contains("<span style=\"font-size: 13px;\">"), notes);
	}

	@Test
	void chartReadoutLabelsStayInsideTheirScriptStrings() {
		ChmdEntry entry = new ChmdEntry(4);
		entry.getDrawables().add(new LabelDrawable(new ChartLabel("O'Neil \"A\\B\"", Color.black)));
		entry.getDrawables().add(new LabelDrawable(new ChartLabel("up\r\nday</script>", Color.black)));
		List script = new ArrayList();
		ForumHandlerBase.addChmdEntries(Map.of(4, entry), script);
		// Both labels join into one single-quoted string for key 4, separated by \n; a quote
		// becomes \', a double quote becomes \", a backslash doubles, CR and LF become \r and \n,
		// and < becomes \x3C, so </script> cannot end the page's script.
		assertEquals(List.of("var chmd = new Array(600);", "chmd[4]='O\\'Neil \\\"A\\\\B\\\"\\nup\\r\\nday\\x3C/script>'"), script);
	}

	@Test
	void folderIdsStayInsideTheScriptStringOfTheirLink() throws Exception {
		// The proxy answers getName with MetaRelational and every other call with one LabelPair
		// whose first value holds an apostrophe and double quotes.
		ForumDataSource folders = (ForumDataSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ForumDataSource.class},
				(proxy, method, args) -> method.getName().equals("getName") ? "MetaRelational" : List.of(new LabelPair("Bob's \"shares\"", "Bob's shares")));
		String list = page(new MetaForumGroupIdsHandler(), params(), folders);
		// The id is escaped for the script string and then percent-encoded (%5C backslash, %27
		// apostrophe, %22 double quote, %20 space); the link text is HTML-escaped with &#039;.
		assertTrue(list.contains("<a class=\"menuFont\" href=\"javascript:dfg('MetaRelational','Bob%5C%27s%20%5C%22shares%5C%22')\">Bob&#039;s shares</a>"), list);
	}
}
