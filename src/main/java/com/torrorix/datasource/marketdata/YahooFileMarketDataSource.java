/*
 * Loads an instrument's daily price rows from a local file into a MarketDataSeries. readFile()
 * opens the file and readRows() parses each line through MarketDataRow. Blank lines, lines
 * starting with '<', rows that fail to parse, and rows not dated after the last accepted row are
 * all skipped. Read errors are logged, not thrown.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.datasource.listedsecurity.YahooInstrumentDetailsSource;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class YahooFileMarketDataSource extends FileMarketDataSource implements MarketDataSource {

	private static final Logger log = Logger.getLogger("com.torrorix.datasource.marketDataSource");

	private final YahooInstrumentDetailsSource resolver;

	public YahooFileMarketDataSource(final YahooInstrumentDetailsSource resolver) {
		super();
		this.resolver = resolver;
	}

	@Override
	protected final String resolvePath(final String instrument) {
		return this.resolver.getForumFileName(instrument);
	}

	@Override
	public final void readFile(final File inputFile, final MarketDataSeries series) {
		FileReader inputStream = null;
		BufferedReader input = null;
		try {
			inputStream = new FileReader(inputFile);
			input = new BufferedReader(inputStream);
			readRows(input, series);
		} catch (final IOException e) {
			log.logp(Level.SEVERE, "YahooMarketDataSource", "readInput", e.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final Exception e) {
					log.logp(Level.WARNING, "YahooMarketDataSource", "readInput", e.getMessage());
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final Exception e) {
					log.logp(Level.WARNING, "YahooMarketDataSource", "readInput", e.getMessage());
				}
			}
		}

	}

	private static void readRows(final BufferedReader input, final MarketDataSeries series) throws IOException {
		String line;

		Date lastDate = null;
		while ((line = input.readLine()) != null) {
			line = line.trim();
			// A column-name header line fails date parsing in MarketDataRow and is logged and
			// skipped by the catch below.
			if ((line.length() > 0) && (line.charAt(0) != '<')) {

				try {

					final MarketDataRow row = new MarketDataRow(line);
					final MarketData data = row.toMarketData();

					final Date currentDate = data.getDate();
					// lastDate is the last accepted row, so with rows dated day 2, day 3, day 3,
					// day 1 only day 2 and day 3 are kept.
					if ((lastDate != null) && (currentDate.compareTo(lastDate) <= 0)) {
						continue; // skip rows not newer than the previous one
					}

					// Inserting at index 0 reverses the file order, so an ascending file gives a
					// newest-first series, e.g. [day 3, day 2].
					series.add(0, data);
					lastDate = currentDate;

				} catch (final Exception ex) {
					log.logp(Level.SEVERE, "YahooMarketDataSource", "readYahooInput", ex.getMessage() + ", for line: " + line);
				}

			}

		}
	}

}
