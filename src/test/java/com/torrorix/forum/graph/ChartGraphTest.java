/*
 * Draws charts with ChartGraph from a synthetic 200-bar series and checks the PNG it writes by
 * counting pixels of expected colours inside the main and sub panes. A request map goes through
 * ForumRequestContext to a ChartData formatter. The formatter, with ChartBounds, a ChartStyle and
 * the series, builds the graph, and getOutputFile renders the chart and returns the file that
 * draw() reads back. Other tests check the date lists of the tool controls, the mouse-over entries
 * that applyParameters fills after rendering, the error raised for an empty series, and that
 * GraphSource instances used at the same time return distinct paths.
 */
package com.torrorix.forum.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.database.TestDatabase;
import com.torrorix.filter.base.ListCriteria;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum2.request.ForumRequestContext;
import com.torrorix.html.chartbuilder.series.SeriesNode;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.indicators.Drawable;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.ChmdEntry;
import com.torrorix.marketdata.CloseSeries;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.visitor.Visitor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ChartGraphTest {

	static {
		// Runs once when the class loads, before any test; a static initialiser cannot throw a
		// checked exception, so an IOException is rethrown as IllegalStateException and class
		// initialisation fails.
		try {
			// The settings (and the folders they name) of every test class in one temporary copy.
			TestDatabase.useTemporaryFolder();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * JUnit gives each test a new empty directory, and every chart is written there.
	 */
	@TempDir
	Path dir;

	/** 200 daily bars (more than a chart shows), newest first, rising and falling so every bar has a body. */
	static MarketDataSeries series() {
		MarketDataSeries series = new MarketDataSeries();
		long day = 86400000L;
		// Each close follows a sine with a period of about 50 bars, plus i % 3; the open sits one
		// below the close on even i and one above on odd i, so no bar is flat. For i = 1: close ≈
		// 50 + 1.25 + 1 = 52.25, open ≈ 53.25, high ≈ 54.25, low ≈ 50.25.
		for (int i = 0; i < 200; i++) {
			double close = 50 + 10 * Math.sin(i / 8.0) + (i % 3);
			series.add(new MarketData(new Date(1700000000000L - i * day), close - 1 + (i % 2) * 2, close + 2, close - 2, close, 1000 + 37 * (i % 11), close));
		}
		return series;
	}

	static Map request(String... pairs) {
		Map params = new HashMap();
		// Pairs are read as key then value; an odd count throws on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return params;
	}

	BufferedImage draw(Map params) throws Exception {
		MarketDataSeries series = series();
		// The request parameters pick the price style, indicators and tool lines through this
		// formatter.
		ChartData data = new ForumRequestContext(params, new ChartPanel()).getFormatter();
		ChartGraph graph = new ChartGraph(data, new ForumItem("1", "ABC", "Abc Ltd"), new ChartBounds(), new ChartStyle(series), series);
		// The chart is rendered inside getOutputFile, and the returned file is read back as an
		// image.
		File png = graph.getOutputFile(dir.resolve("chart.png").toString());
		return ImageIO.read(png);
	}

	/** Pixels of the colour in the lower part of a pane (below its header lines). */
	static int count(BufferedImage image, ChartBounds pane, Color colour) {
		// Only exact RGB matches are counted, starting one column right of the pane's left edge
		// and ending before its bottom edge.
		int n = 0;
		for (int x = pane.getLeft() + 1; x < pane.getLeft() + pane.getWidth(); x++) {
			for (int y = pane.getTop() + 40; y < pane.getTop() + pane.getHeight(); y++) {
				n += image.getRGB(x, y) == colour.getRGB() ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Pane rectangles of a default ChartBounds, used both for counting pixels and for the
	 * mouse-over key range.
	 */
	static final ChartBounds MAIN = new ChartBounds().getPrimaryBounds();
	static final ChartBounds SUB = new ChartBounds().getSecondaryBounds();

	@ParameterizedTest
	@ValueSource(strings = { "Price-Line", "Price-OCHL", "Price-Candlestick" })
	void eachPriceStyleDrawsThePrices(String style) throws Exception {
		BufferedImage image = draw(request("HFG.PriG.PriceInd.ind", style));
		// More than 300 black pixels in the main pane show that the prices were drawn in this
		// style.
		assertTrue(count(image, MAIN, Color.black) > 300, style);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Volume", "ADX-14-Period", "MACD", "MACDHistogram", "OBV", "RSI-14-Period", "Stochastic-5-Period" })
	void eachSubIndicatorDrawsItsValues(String indicator) throws Exception {
		BufferedImage image = draw(request("HFG.SubG1.SubInd.ind", indicator));
		// More than 100 blue pixels in the sub pane show that the indicator was drawn there.
		assertTrue(count(image, SUB, Color.blue) > 100, indicator);
	}

	@ParameterizedTest
	@ValueSource(strings = { "MA-10-Period", "MA-Double-5-30-Period", "MA-Triple-5-15-30-Period" })
	void theChosenAverageReachesTheChart(String average) throws Exception {
		Color single = Color.blue, first = new Color(0, 153, 0);
		BufferedImage image = draw(request("HFG.PriG.MA.ma.ind", average));
		// Of the names given, only MA-10-Period starts with MA-1 and is checked in blue; the
		// double and triple averages are checked in their first colour, green (0, 153, 0).
		assertTrue(count(image, MAIN, average.startsWith("MA-1") ? single : first) > 100, average);
		// A request with no average must leave no green in the main pane, so the green counted
		// above comes from the average and not from the price chart.
		assertEquals(0, count(draw(request()), MAIN, first));
	}

	@Test
	void trendLineAndCommentaryUseTheListedDates() throws Exception {
		// The 4 matches the divisor in the size assertion below: one listed date per 4 pixels of
		// main-pane width.
		ChartPanel tools = new ChartPanel(4);
		// Only the main chart gets the series, so only its date list fills and the sub chart's
		// list stays empty.
		tools.getMainChart().visit(new SeriesNode(MAIN, series(), new CloseSeries()));
		final Map dates = new TreeMap();
		// The visitor collects each ListCriteria entry list, keyed by the name of its context.
		tools.visit(new Visitor() {
			@Override
			public void visit(ListCriteria list) {
				dates.put(list.getContext().getName(), list.getEntries());
			}
		});
		List entries = (List) dates.get("HFG.PriG.L1.fm.XDate");
		assertEquals(MAIN.getWidth() / 4, entries.size());
		assertTrue(((List) dates.get("HFG.SubG1.L1.fm.XDate")).isEmpty());
		// Two listed dates, at entries 60 and 5, become the start and end of the line.
		String from = ((NameValuePair) entries.get(60)).getValue(), to = ((NameValuePair) entries.get(5)).getValue();
		Color purple = new Color(160, 32, 240);
		// The dates alone draw no purple; adding YValue=High draws the trend line, and a text at
		// Low with a date draws at least some purple.
		assertEquals(0, count(draw(request("HFG.PriG.L1.fm.XDate", from, "HFG.PriG.L1.to.XDate", to)), MAIN, purple));
		assertTrue(count(draw(request("HFG.PriG.L1.YValue", "High", "HFG.PriG.L1.fm.XDate", from, "HFG.PriG.L1.to.XDate", to)), MAIN, purple) > 100);
		assertTrue(count(draw(request("HFG.PriG.TA.YValue", "Low", "HFG.PriG.TA.XDate", from, "HFG.PriG.TA.txt", "Breakout")), MAIN, purple) > 20);
	}

	@Test
	void formOptionsAreReadFromTheRequest() {
		ChartData data = new ForumRequestContext(request("HFG.Time", "Weekly", "HFG.ACB", "checked"), new ChartPanel()).getFormatter();
		// HFG.Time picks the query by name, and HFG.ACB=checked turns the tools view on; without
		// it the view is off.
		assertEquals("Weekly", data.getQuery().getName());
		assertTrue(data.isToolsView());
		assertTrue(!new ForumRequestContext(request(), new ChartPanel()).getFormatter().isToolsView());
	}

	@Test
	void mouseOverEntriesCoverEveryDrawnBar() throws Exception {
		MarketDataSeries series = series();
		ChartData data = new ForumRequestContext(request(), new ChartPanel()).getFormatter();
		ChartGraph graph = new ChartGraph(data, new ForumItem("1", "ABC", "Abc Ltd"), new ChartBounds(), new ChartStyle(series), series);
		// The chart is rendered first; applyParameters then fills the map with one entry per
		// main-pane column, keyed 0 to width - 1.
		graph.getOutputFile(dir.resolve("m.png").toString());
		TreeMap entries = new TreeMap();
		graph.applyParameters(entries);
		assertEquals(MAIN.getWidth(), entries.size());
		// The rightmost column belongs to the newest bar, series.get(0), so its label holds the
		// symbol and that bar's close.
		String label = ((Drawable) ((ChmdEntry) entries.get(MAIN.getWidth() - 1)).getDrawables().get(0)).getLabel();
		assertTrue(label.contains("ABC") && label.contains("Close=" + ((MarketData) series.get(0)).getClose()), label);
		// the newest bar's date is centred under the columns of that bar
		int first = Integer.MAX_VALUE, last = 0, textLeft = Integer.MAX_VALUE, textRight = 0;
		// Finds the first and last columns that share the newest bar's label.
		for (Object key : entries.keySet()) {
			if (label.equals(((Drawable) ((ChmdEntry) entries.get(key)).getDrawables().get(0)).getLabel())) {
				first = Math.min(first, (Integer) key);
				last = Math.max(last, (Integer) key);
			}
		}
		BufferedImage image = ImageIO.read(dir.resolve("m.png").toFile());
		// Black pixels in a strip just below the sub pane, from 100 px left of its right edge to
		// 40 px past it, are taken as the date text.
		for (int x = SUB.getLeft() + SUB.getWidth() - 100; x < SUB.getLeft() + SUB.getWidth() + 40; x++) {
			for (int y = SUB.getTop() + SUB.getHeight() + 3; y < SUB.getTop() + SUB.getHeight() + 12; y++) {
				if (image.getRGB(x, y) == Color.black.getRGB()) {
					textLeft = Math.min(textLeft, x);
					textRight = Math.max(textRight, x);
				}
			}
		}
		// The centre of the text must lie within 3 px of the centre of the bar's columns, shifted
		// by the main pane's left edge.
		assertEquals(MAIN.getLeft() + (first + last) / 2.0, (textLeft + textRight) / 2.0, 3);
	}

	@Test
	void aChartThatCannotBeDrawnFailsOnEveryRender() {
		MarketDataSeries none = new MarketDataSeries();
		ChartData data = new ForumRequestContext(request(), new ChartPanel()).getFormatter();
		ChartGraph graph = new ChartGraph(data, new ForumItem("1", "ABC", "Abc Ltd"), new ChartBounds(), new ChartStyle(none), none);
		// Two renders check that a repeat call fails with the same message, not only the first
		// call.
		for (int i = 0; i < 2; i++) {
			RuntimeException e = assertThrows(RuntimeException.class, () -> graph.getOutputFile(dir.resolve("none.png").toString()));
			assertEquals("No market data collected for ABC", e.getMessage());
		}
	}

	@Test
	void chartsDrawnAtTheSameTimeGetFilesOfTheirOwn() throws Exception {
		Set paths = ConcurrentHashMap.newKeySet();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// render only wraps the path in a File, so the test exercises getPath alone.
			GraphSource source = new GraphSource() {
				@Override
				public File render(String outputPath) {
					return new File(outputPath);
				}
			};
			// Each of the four threads asks its own source for 50,000 paths.
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 50000; i++) {
					paths.add(source.getPath());
				}
			});
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// 4 × 50,000 = 200,000 distinct entries means no two calls, in any thread, returned the
		// same path.
		assertEquals(threads.length * 50000, paths.size());
	}
}
