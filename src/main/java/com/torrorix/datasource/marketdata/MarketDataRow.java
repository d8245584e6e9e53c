package com.torrorix.datasource.marketdata;

import com.torrorix.datasource.yahoo2.YahooSecurityMaster;
import com.torrorix.marketdata.MarketData;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parses one price row on demand and keeps each numeric field's original text, so toString can
 * write the row back unchanged apart from the date.
 */
public final class MarketDataRow {

	private static final Logger log = Logger.getLogger("com.torrorix.datasource.marketDataSource");

	private final String line;
	private final String dateFormat;

	// These instance variables are to retain the original input strings,
	// for example, used to store the strings back to a file.
	private Date date;
	private String open, high, low, close, volume, adjClose;

	public MarketDataRow(final String line) {
		this(line, YahooSecurityMaster.getDateFormat());
	}

	public MarketDataRow(final String line, final String dateFormat) {
		this.line = line;
		this.dateFormat = dateFormat;
	}

	/* extract out the pertinent market data fields (delimiter may be either whitespace or comma) */
	public final MarketData toMarketData() throws ParseException {
		double open = 0, high = 0, low = 0, close = 0, adjClose = 0, volume = 0;

		try {
			// Runs of delimiters count as one, so an empty field such as "a,,b" shifts every later
			// value one column left.
			final StringTokenizer tokenizer = new StringTokenizer(this.line, ", \t\n\r\f");
			final SimpleDateFormat dateParser = new SimpleDateFormat(this.dateFormat);
			int field = 0;

			// Column order is Yahoo's: date, open, high, low, close, adj close, volume. Tokens after
			// the seventh are ignored.
			while ((field < 7) && tokenizer.hasMoreTokens()) {
				final String token = tokenizer.nextToken();
				switch (field) {
				case 3:
					low = Double.parseDouble(token);
					this.low = token;
					break;
				case 2:
					high = Double.parseDouble(token);
					this.high = token;
					break;
				case 1:
					open = Double.parseDouble(token);
					this.open = token;
					break;
				case 4:
					close = Double.parseDouble(token);
					this.close = token;
					break;
				case 6:
					volume = Double.parseDouble(token);
					this.volume = token;
					break;
				case 5:
					adjClose = Double.parseDouble(token);
					this.adjClose = token;
					break;
				case 0:
					// This parse overload returns null instead of throwing, and accepts a token
					// whose start matches, ignoring any trailing characters.
					this.date = dateParser.parse(token, new ParsePosition(0));
					if ((this.date == null) && (this.dateFormat != YahooSecurityMaster.getDateFormat())) {
						final ParsePosition parsePos = new ParsePosition(0);
						// try parsing using default format
						final SimpleDateFormat dateAltParser = new SimpleDateFormat(YahooSecurityMaster.getDateFormat());
						this.date = dateAltParser.parse(token, parsePos);
					}
					if (this.date == null) {
						throw new ParseException("Could not parse date for line: " + this.line, 0);
					}
					break;

				}
				field++;
			}
			// Six tokens pass, leaving volume at 0 and its retained text null.
			if (field < 6) {
				throw new ParseException("Incorrect number of fields:" + field + ", expected 7 for row: [" + this.line + "]", 0);
			}
		} catch (final ParseException e) {
			throw e;
		} catch (final Exception e) {
			log.logp(Level.SEVERE, "YahooMarketDataRow", "asMarketData", e.getMessage());
			throw new ParseException("Failed parse row: " + this.line + ", error: " + e.getMessage(), 0);
		}
		final MarketData marketData = new MarketData(this.date, open, high, low, close, volume, adjClose);
		if (log.isLoggable(Level.FINEST)) {
			log.logp(Level.FINEST, "YahooMarketDataRow", "asMarketData", marketData.toString());
		}
		return marketData;
	}

	/* serialize the fields to csv */
	@Override
	public final String toString() {
		// Always writes the date in the default format, whatever format the row was read with;
		// date is null until toMarketData succeeds.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(YahooSecurityMaster.getDateFormat());
		final StringBuilder sb = new StringBuilder(30);
		sb.append(dateFormat.format(this.date));
		sb.append(',');
		sb.append(this.open);
		sb.append(',');
		sb.append(this.high);
		sb.append(',');
		sb.append(this.low);
		sb.append(',');
		sb.append(this.close);
		sb.append(',');
		sb.append(this.adjClose);
		sb.append(',');
		sb.append(this.volume);
		return sb.toString();
	}

}
