/*
 * Downloads daily price history for one symbol over a date range and parses it into a caller's map
 * keyed by date. downloadDateRangeData gets a crumb that is fetched once and shared by all
 * instances, builds the request path, and writes the response to a temp file. checkResponse then
 * sorts any failure into an exception type, and verifyData reads the rows into the map. Each
 * instance keeps the last HTTP status and the last parsed row date for its callers, and
 * getMarketDataForDate wraps the whole flow for a single day.
 */
package com.torrorix.datasource.yahoo;

import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.config.AppConfig;
import com.torrorix.datasource.http.TextDownloader;
import com.torrorix.datasource.marketdata.MarketDataRow;
import com.torrorix.marketdata.MarketData;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base functionality to download historical price date from Yahoo!.
 * 
 * 
 */

public class BaseYahooDownloader {

	/**
	 * Setup logging.
	 */
	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");

	/**
	 * Static, so every downloader shares one crumb; getCrumb sets it once under its class lock and
	 * nothing here clears it.
	 */
	private static String crumb;
	/**
	 * Stays 0 until a download has created a connection.
	 */
	private int lastStatus;
	/**
	 * Date of the last row verifyData parsed, even a row it kept out of the map; null before any
	 * row is parsed.
	 */
	private Date lastDate;

	/**
	 * Creates a new instance of BaseYahooDownloader.
	 */
	public BaseYahooDownloader() {
		super();
		this.lastStatus = 0;
	}

	public final int getLastStatus() {
		return this.lastStatus;
	}

	@SneakyThrows
	public final void checkResponse(TextDownloader response) {
		if (!response.isCompleted()) {
			// Checks run in order: a FileNotFoundException means no data whatever the connection
			// state; then no connection, then a connected but bad response, else a generic
			// failure. With no cause, the message is empty.
			Exception cause = response.getError();
			if (cause != null && cause instanceof FileNotFoundException) {
				throw new NoDataException(this);
			}
			String message = cause != null ? cause.getMessage() : "";
			if (!response.isConnected()) {
				throw new NoInternetException(this, message);
			} else if (!response.isResponseOk()) {
				throw new FailedResponseException(this, message);
			} else {
				throw new GenericDownloadException(this, message);
			}
		}
	}

	protected final Date getLastDate() {
		return this.lastDate;
	}

	@SneakyThrows
	protected final MarketData getMarketDataForDate(Date date, String symbol) {

		MarketData marketData = null;

		logger.entering("BaseYahooDownloader", "getMarketDataForDate");

		DownloadDateRange dateRange = new DownloadDateRange(date);
		Map map = new HashMap();
		downloadDateRangeData(dateRange, map, symbol, false);

		if (!map.isEmpty()) {
			// Date.equals compares milliseconds, so only a row whose parsed date equals the
			// argument exactly is returned; otherwise the result stays null.
			if (map.containsKey(date)) {
				String content = (String) map.get(date);
				MarketDataRow dataRow = new MarketDataRow(content);
				marketData = dataRow.toMarketData();
			}
		}

		logger.exiting("BaseYahooDownloader", "getMarketDataForDate");

		return marketData;
	}

	/**
	 * Download the date range source for the specified date range.
	 * 
	 * @param dateRange
	 */
	@SneakyThrows
	protected final void downloadDateRangeData(DownloadDateRange dateRange, Map map, String symbol, boolean removeMatchingDate) throws Exception {

		TempDownloadFile tempFile = null;
		TextDownloader connection = null;

		logger.entering("BaseYahooDownloader", "downloadDateRangeData");

		try {
			// add the specified dates
			tempFile = new TempDownloadFile();
			PrintWriter writer = tempFile.getWriter();

			// The crumb is part of the URL, so it is fetched first; if fetching it fails, the
			// exception is thrown before any history request.
			String crumb = getCrumb();

			String url = urlString(symbol, dateRange, crumb);
			connection = new TextDownloader(AppConfig.instance.getHistoricalDownloadDomain(), 443, url, null, writer);
			connection.download();
			// Runs before verifyData so that a failed download throws instead of parsing a partial
			// temp file.
			checkResponse(connection);
			verifyData(tempFile.getReader(), dateRange, map, removeMatchingDate);
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				// Set in finally so the status is kept on failure too, as long as a connection was
				// created.
				this.lastStatus = connection.getResponseCode();
			}
			if (tempFile != null) {
				try {
					// A failed close is only logged, so it cannot hide an exception already thrown
					// from the try block.
					tempFile.close();
				} catch (Exception e) {
					logger.logp(Level.WARNING, "BaseYahooDownloader", "downloadDateRangeData", e.getMessage());
				}
			}
			logger.exiting("BaseYahooDownloader", "downloadDateRangeData");
		}
	}

	/**
	 * Build and return the URL for a daily history download.
	 * 
	 * @return URL
	 */
	private static String urlString(String symbol, DownloadDateRange dateRange, String crumb) {

		logger.entering("BaseYahooDownloader", "urlString");

		long startTime = dateRange.getFromTime();
		long endTime = dateRange.getToTime();
		String interval = "1d";
		String encodedSymbol = JavaUrlCodec.instance.encode(symbol);

		String urlStringFormat = AppConfig.instance.getHistoricalDownloadRelativeUrl();
		logger.logp(Level.FINEST, "BaseYahooDownloader", "urlString", "urlStringFormat=" + urlStringFormat + ", encodedSymbol=" + encodedSymbol);

		// Arguments go in the order symbol, start time, end time, interval, crumb, and the
		// configured format must use them in that order.
		String urlString = String.format(urlStringFormat, encodedSymbol, Long.valueOf(startTime), Long.valueOf(endTime), interval, crumb);
		logger.logp(Level.FINEST, "BaseYahooDownloader", "urlString", "urlString=" + urlString);

		logger.exiting("BaseYahooDownloader", "urlString");
		return urlString;
	}

	@SneakyThrows
	private static synchronized String getCrumb() {
		logger.entering("BaseYahooDownloader", "getCrumb");
		// The check sits inside a synchronized static method, so concurrent first calls fetch only
		// one crumb.
		if (crumb == null) {
			InstrumentDetailsDownloader detailsDownloader = new InstrumentDetailsDownloader(AppConfig.instance.getInternetConnectionTestSecurity());
			detailsDownloader.download();
			if (!detailsDownloader.isSuccess() || detailsDownloader.getCrumb() == null) {
				throw new Exception("Failed to get crumb");
			}
			crumb = detailsDownloader.getCrumb();
		}
		logger.exiting("BaseYahooDownloader", "getCrumb");
		return crumb;
	}

	@SneakyThrows
	private void verifyData(BufferedReader reader, DownloadDateRange dateRange, Map map, boolean skipSameDayDownloadDate) {

		logger.entering("BaseYahooDownloader", "verifyData");

		// read first row (expecting header row), check content is valid, if not assume
		// date not
		// available and discard all additional data
		String line = reader.readLine();
		// The first line must start with "Date" after trimming; otherwise, including an empty
		// response where line is null, NoHeaderException is thrown.
		if (line != null && line.trim().startsWith("Date")) {

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, "BaseYahooDownloader", "verifyData", "Header line: " + line.trim());
			}

			// read remaining data and add to local map
			String dateFormatString = AppConfig.instance.getDownloadDateFormat();
			String marketDataRaw = null;
			while ((marketDataRaw = reader.readLine()) != null) {

				marketDataRaw = marketDataRaw.trim();
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, "BaseYahooDownloader", "verifyData", "Content line: " + marketDataRaw);
				}
				// ignore HTML, blank lines and lines that contain "null"
				if (marketDataRaw.startsWith("<!") || marketDataRaw.length() <= 0 || marketDataRaw.contains("null")) {
					continue;
				}

				try {
					MarketDataRow dataRow = new MarketDataRow(marketDataRaw, dateFormatString);
					MarketData marketData = dataRow.toMarketData();
					// Updated before the same-day check, so a skipped row still moves lastDate.
					this.lastDate = marketData.getDate();
					// With the flag set, rows that dateRange.isSameDay accepts are left out. Rows
					// sharing a date overwrite earlier ones in the map.
					if (!skipSameDayDownloadDate || !dateRange.isSameDay(marketData.getDate())) {
						// The map stores the row as MarketDataRow renders it, not the raw input
						// line.
						marketDataRaw = dataRow.toString();
						map.put(marketData.getDate(), marketDataRaw);
					}
				} catch (ParseException e) {
					logger.logp(Level.WARNING, "BaseYahooDownloader", "verifyData", "Content line failed parsing: " + marketDataRaw + ", error: " + e.getMessage());
					// An unparseable line is logged and skipped, and reading carries on with the
					// next line.
					continue;
				}
			}
		} else {
			logger.logp(Level.FINEST, "BaseYahooDownloader", "verifyData", "Expected header to start with \"Date\", header line is: " + line);
			throw new NoHeaderException(this);
		}
		logger.exiting("BaseYahooDownloader", "verifyData");
	}
}
