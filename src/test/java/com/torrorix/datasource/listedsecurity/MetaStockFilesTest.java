/*
 * Builds MetaStock folders byte by byte in a JUnit temporary folder. Checks that
 * MetaInstrumentDetailsSource lists the securities for each index format, that
 * BinaryFileMarketDataSource reads the bars, that dates from 2020 on keep their century, and that
 * a folder search and the Refresh Folders page store and reread folders as groups. writeFolder
 * builds on writeIndex, and mbf and le give the number encodings those files use.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.breadcrumb.Labeled;
import com.torrorix.database.TestDatabase;
import com.torrorix.datasource.marketdata.BinaryFileMarketDataSource;
import com.torrorix.forum.ForumId;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.display.ForumSearchTask;
import com.torrorix.forum.query.MetaRelationalForumDatabase;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.status.SecondaryForumStatus;
import com.torrorix.ui.UiLabels;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static com.torrorix.forum2.ForumRequests.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Small MetaStock folders (an index file beside F<n>.DAT price files) written to a temporary
 * folder: listed, read, found by the folder search and charted.
 */
public class MetaStockFilesTest {

	@TempDir
	File tmp;

	private final MetaRelationalForumDatabase meta = MetaRelationalForumDatabase.INSTANCE;

	private static final float[][] BARS = { { 1190314, 10.5f, 12, 9.25f, 11, 1500 }, { 1190315, 11, 13.5f, 10, 12.75f, 2500 } };

	@BeforeAll
	static void database() throws Exception {
		TestDatabase.create();
	}

	/** Microsoft Binary Format 4-byte float, as the MetaStock files hold it. */
	static byte[] mbf(float f) {
		// Zero needs its own case because the shift below would turn its zero exponent into 2.
		if (f == 0) {
			return new byte[4];
		}
		int x = Float.floatToIntBits(f);
		// Keeps the two low mantissa bytes, puts the top seven mantissa bits with the sign bit
		// above them in the third byte, and stores the IEEE exponent plus 2 in the fourth; for
		// -2.5 the sign ends up in bit 7 of the third byte.
		return new byte[] { (byte) x, (byte) (x >> 8), (byte) (((x >> 16) & 0x7F) | ((x >>> 24) & 0x80)), (byte) (((x >>> 23) & 0xFF) + 2) };
	}

	static byte[] le(int v) {
		// Lowest byte first, which is how the EMASTER and XMASTER dates below are written.
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	/** An index file of a zeroed header record and one security record. */
	static void writeIndex(File dir, String file, String code, int length, int fileAt, int fileNo, int codeAt, int nameAt, int dateAt, byte[] date) throws Exception {
		dir.mkdirs();
		// The first length bytes stay zero as the header, and every offset is added to length so
		// that the fields land in the second record.
		byte[] data = new byte[2 * length];
		data[length + fileAt] = (byte) fileNo;
		System.arraycopy(code.getBytes(), 0, data, length + codeAt, code.length());
		// The name is the code plus " GROUP", six bytes more; both are written in the default
		// charset, so the codes used here are plain ASCII.
		System.arraycopy((code + " GROUP").getBytes(), 0, data, length + nameAt, code.length() + 6);
		System.arraycopy(date, 0, data, length + dateAt, 4);
		Files.write(new File(dir, file).toPath(), data);
	}

	/** A MASTER folder listing BHP, whose F1.DAT holds the bars in records of the given field count. */
	static File writeFolder(File dir, int fields, float[][] bars) throws Exception {
		// MASTER records are 53 bytes long, with the file number at 0, the name at 7, the last
		// date as an MBF float at 29 and the code at 36.
		writeIndex(dir, "MASTER", "BHP", 53, 0, 1, 36, 7, 29, mbf(1190315));
		// One leading record of zeros and then one record of fields four-byte values per bar; with
		// 7 fields, the seventh value of each bar stays zero.
		byte[] data = new byte[(bars.length + 1) * 4 * fields];
		for (int i = 0; i < bars.length; i++) {
			for (int f = 0; f < bars[i].length; f++) {
				System.arraycopy(mbf(bars[i][f]), 0, data, 4 * fields * (i + 1) + 4 * f, 4);
			}
		}
		Files.write(new File(dir, "F1.DAT").toPath(), data);
		return dir;
	}

	@Test
	public void eachIndexFormatListsItsSecurities() throws Exception {
		File master = writeFolder(new File(tmp, "m"), 7, new float[0][]);
		File emaster = new File(tmp, "e");
		// EMASTER holds the date as the little-endian bits of an IEEE float, and XMASTER holds it
		// as a little-endian whole number with the full year, each in records of its own length
		// and offsets.
		writeIndex(emaster, "EMASTER", "BHP", 192, 2, 2, 11, 32, 72, le(Float.floatToIntBits(1190315f)));
		File xmaster = new File(tmp, "x");
		writeIndex(xmaster, "XMASTER", "BHP", 150, 65, 3, 1, 16, 116, le(20190315));

		// The file number and the index format decide the price file: F1.DAT from MASTER, F2.DAT
		// from EMASTER and F3.MWD from XMASTER.
		String[][] expected = { { master.getPath(), "F1.DAT" }, { emaster.getPath(), "F2.DAT" }, { xmaster.getPath(), "F3.MWD" } };
		for (String[] e : expected) {
			List list = MetaInstrumentDetailsSource.INSTANCE.getDetailsList(e[0]);
			assertEquals(1, list.size(), e[0]);
			ForumInstrumentDetails details = (ForumInstrumentDetails) list.get(0);
			assertEquals("BHP", details.getTic());
			assertEquals("BHP GROUP", details.getName());
			assertEquals(DateFormatter.format(new GregorianCalendar(2019, 2, 15).getTime()), details.getLastDownloadDate());
			assertEquals(e[0] + File.separator + "BHP", details.getForumId());
			assertEquals(e[0] + File.separator + e[1], details.getForumFileName());
		}
	}

	@Test
	public void sixAndSevenFieldPriceFilesGiveTheBars() throws Exception {
		for (int fields = 6; fields <= 7; fields++) {
			File dir = writeFolder(new File(tmp, "f" + fields), fields, BARS);
			MarketDataSeries series = new BinaryFileMarketDataSource(MetaInstrumentDetailsSource.INSTANCE)
				.getMarketData(dir.getPath() + File.separator + "BHP", new ChartStyle());
			assertEquals(2, series.size());
			for (int i = 0; i < 2; i++) {
				// newest first
				MarketData bar = (MarketData) series.get(1 - i);
				// BARS runs oldest first, so BARS[i] is compared with series entry 1 - i.
				float[] b = BARS[i];
				assertEquals(new GregorianCalendar(2019, 2, 14 + i).getTime(), bar.getDate());
				assertEquals(List.of((double) b[1], (double) b[2], (double) b[3], (double) b[4], (double) b[5]),
					List.of(bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose(), bar.getVolume()));
			}
		}
		// A negative value must survive the round trip through mbf, which shows the sign bit is
		// read back.
		assertEquals(-2.5f, MetaByteConversion.bytesToCompactFloat(mbf(-2.5f)));
	}

	/** Dates from 2020 on, held as years since 1900 (1240315) or in full (20240315), keep their century. */
	@Test
	public void datesFrom2020OnKeepTheirCentury() throws Exception {
		File master = writeFolder(new File(tmp, "m2024"), 7, new float[][] { { 1240315, 10, 12, 9, 11, 1500 } });
		// writeFolder's MASTER carries the older date, so the index is written again with a 2024
		// date to match the only bar.
		writeIndex(master, "MASTER", "BHP", 53, 0, 1, 36, 7, 29, mbf(1240315));
		File emaster = new File(tmp, "e2024");
		writeIndex(emaster, "EMASTER", "BHP", 192, 2, 2, 11, 32, 72, le(Float.floatToIntBits(1240315f)));
		File xmaster = new File(tmp, "x2024");
		writeIndex(xmaster, "XMASTER", "BHP", 150, 65, 3, 1, 16, 116, le(20240315));
		GregorianCalendar day = new GregorianCalendar(2024, 2, 15);
		for (File dir : new File[] { master, emaster, xmaster }) {
			List list = MetaInstrumentDetailsSource.INSTANCE.getDetailsList(dir.getPath());
			assertEquals(DateFormatter.format(day.getTime()), ((ForumInstrumentDetails) list.get(0)).getLastDownloadDate(), dir.getPath());
		}
		MarketDataSeries series = new BinaryFileMarketDataSource(MetaInstrumentDetailsSource.INSTANCE)
			.getMarketData(master.getPath() + File.separator + "BHP", new ChartStyle());
		assertEquals(day.getTime(), ((MarketData) series.get(0)).getDate());
	}

	/**
	 * Returns the group id of the listed folder whose name is the folder's path, or null if that
	 * folder was not stored.
	 */
	private String group(File dir) {
		for (Iterator i = meta.listFolders().iterator(); i.hasNext();) {
			Labeled folder = (Labeled) i.next();
			if (folder.getName().equals(dir.getPath())) {
				return folder.getId();
			}
		}
		return null;
	}

	/**
	 * Lists the group's forums as name=title; pairs, so a single security gives a single pair.
	 */
	private String symbols(File dir) {
		StringBuilder symbols = new StringBuilder();
		for (Iterator i = meta.listForumsInGroup(group(dir)).iterator(); i.hasNext();) {
			ForumItem forum = (ForumItem) i.next();
			symbols.append(forum.getName()).append('=').append(forum.getTitle()).append(';');
		}
		return symbols.toString();
	}

	@Test
	public void folderSearchStoresFoldersAsGroupsAndRefreshRereadsThem() throws Exception {
		File root = new File(tmp, "search");
		float[][] days = new float[59][];
		for (int d = 0; d < 59; d++) {
			// The dates span two months: d from 0 to 30 gives days 1 to 31 of the first, and d
			// from 31 to 58 gives days 1 to 28 of the next (1190101 + 27 + 100); the prices cycle
			// with d.
			days[d] = new float[] { 1190101 + d % 31 + 100 * (d / 31), 10 + d % 4, 12 + d % 5, 9, 11 + d % 3, 1000 + d };
		}
		File asx = writeFolder(new File(root, "asx"), 7, days);
		writeFolder(new File(root, "target"), 7, BARS); // excluded by the settings
		// A link from asx back to the search root forms a loop; the search must still finish, and
		// no path through the link may appear among the folders found.
		Files.createSymbolicLink(new File(asx, "loop").toPath(), root.toPath());
		// Searches only under root, uses a group name as its directory path and reads index files
		// through MetaInstrumentDetailsSource.
		FileInstrumentDetailsSource disk = new FileInstrumentDetailsSource() {
			protected ForumId toForumId(String forumId) { return null; }
			protected String getDirectory(String forumGroup) { return forumGroup; }
			protected void loadReaders(String directory, Map readers) { MetaInstrumentDetailsSource.INSTANCE.loadReaders(directory, readers); }
			protected List getSearchRoots() { return List.of(root); }
		};
		new ForumSearchTask(meta, disk).run();
		// The second search, run after nyse is written with six-field records, must add that
		// folder and keep asx.
		File nyse = writeFolder(new File(root, "nyse"), 6, BARS);
		new ForumSearchTask(meta, disk).run();
		assertTrue(get("ForumActionId=XMLProgressRequest&StatusOf=ForumGroupIdSearch").contains("Search complete"));
		Set found = new TreeSet();
		for (Iterator i = meta.listFolders().iterator(); i.hasNext();) {
			String folder = ((Labeled) i.next()).getName();
			if (folder.startsWith(root.getPath())) {
				found.add(folder);
			}
		}
		assertEquals(new TreeSet(List.of(asx.getPath(), nyse.getPath())), found);
		assertEquals("BHP=BHP GROUP;", symbols(asx));
		assertEquals("BHP=BHP GROUP;", symbols(nyse));

		// The chart of a folder's security is drawn from its price file, up to its last bar.
		ForumItem bhp = (ForumItem) meta.listForumsInGroup(group(asx)).get(0);
		String chart = get("ForumActionId=DisplayForumChartViewer&ForumDatabaseId=" + meta.getName() + "&ForumId=" + bhp.getForumId() + "&action=Open+New+Chart");
		// The date checked is that of the last of the 59 bars.
		assertTrue(chart.contains("<img src=\"") && chart.contains("28 Feb 2019"), chart);

		// The folder page lists the folders; its Refresh Folders button reads their symbol lists
		// again, without a search.
		String folders = get("ForumActionId=MetaMenuNavigation&action=Charting");
		assertTrue(folders.contains(asx.getPath()) && folders.contains(UiLabels.refreshFolders), folders);
		// nyse's index now lists RIO in place of BHP, and the refresh must pick that up without a
		// search.
		writeIndex(nyse, "MASTER", "RIO", 53, 0, 1, 36, 7, 29, mbf(1190315));
		get("ForumActionId=MetaMenuNavigation&action=" + UiLabels.refreshFolders.replace(' ', '+'));
		// The refresh runs in the background; this polls every 50 ms until it stops, with no time
		// limit.
		while (SecondaryForumStatus.instance.isRunning()) {
			Thread.sleep(50);
		}
		String table = get("ForumActionId=DisplayForumGroup&ForumDatabaseId=" + meta.getName() + "&ForumGroupId=" + group(nyse));
		assertTrue(table.contains("RIO GROUP") && !table.contains("BHP"), table);
	}
}
