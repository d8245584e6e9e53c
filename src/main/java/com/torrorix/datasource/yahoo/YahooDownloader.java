package com.torrorix.datasource.yahoo;

import com.torrorix.config.AppConfig;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.query.DataReset;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.datasource.marketdata.MarketDataRow;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.MarketData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class downloads the common stock prices for a given market symbol
 */
public final class YahooDownloader extends BaseYahooDownloader {
	private final static Logger LOG = Logger.getLogger("com.torrorix.datasource.yahoo");

	/**
	 * The status and the cached strategy belong to this instance. reset() and the constructor
	 * reset both, so the next download works the strategy out again.
	 */
	private final ForumItem security;
	private DownloadStatus status;
	/**
	 * Null until getDownloadStrategy() fills it. The rest of the same run reuses that value, so
	 * getDateRanges() and saveData() see the same fixed or lazy choice.
	 */
	private DateRangeSource downloadStrategy;
	private Date lastDownloadDate;
	private String lastDownloadDateText;

	/**
	 * Construct a new market data download job.
	 *
	 * @param security the security to download market data for
	 */
	public YahooDownloader(ForumItem security) {
		this(security, null);
	}

	private YahooDownloader(ForumItem security, final DateRangeSource downloadStrategy) {
		this.security = security;
		this.downloadStrategy = null;

		this.initialize();
	}

	/**
	 * Resets the download status and strategy.
	 */
	public final void reset() {
		initialize();
	}

	/**
	 * Gets the Security (DownloadItem) for this downloader
	 *
	 * @return the DownloadItem
	 */
	public final ForumItem getSecurity() {
		return this.security;
	}

	/**
	 * Gets the symbol code for this downloader's DownloadItem
	 *
	 * @return the DownloadItem's symbol code
	 */
	public final String getSymbolCode() {
		return security.getName();
	}

	/**
	 * Retrieves the status for this downloader's DownloadItem
	 *
	 * @return the current status
	 */
	public final DownloadStatus getStatus() {
		return this.status;
	}

	public final Date getLastDownloadDate() {
		return this.lastDownloadDate;
	}

	public final String getLastDownloadDateText() {
		return this.lastDownloadDateText;
	}

	/**
	 * Download market data.
	 */
	public final void download() {
		final String methodName = "download";
		LOG.entering("YahooDownloader", methodName);

		// Status 50 is set before any request. Every path below either overwrites it or replaces
		// it through one of the catch blocks.
		this.status.setStatus(50);

		Exception lastException = null;
		final HashMap<Date, String> dataMap = new HashMap<Date, String>();
		final HashMap<Date, String> rangeData = new HashMap<Date, String>();

		try {
			// 1) download data for each date range, if no records throw no records exception
			try {
				// retrieve data from Internet

				final ArrayList<DownloadDateRange> ranges = this.getDateRanges();
				this.fetchData(dataMap, rangeData, ranges);

			} catch (LaterDataException ide) {
				// getDownloadStrategy() raises this when the source returns a date after the
				// stored last date. Nothing is fetched, dataMap stays empty and lastException
				// stays null, so status 12 is set below.
				if(LOG.isLoggable(Level.FINEST)) {
					LOG.logp(Level.FINEST, "YahooDownloader", methodName, this.security.getName() + ": " + ide.getMessage());
				}
			} catch (NoDataException nde) {
				// The exception is kept only when nothing was collected and getLastDate() is null.
				// Otherwise rows already gathered are still saved, or status 12 is set.
				if (dataMap.isEmpty()) {
					if (getLastDate() == null) {
						lastException = nde;
					}
				}
			} catch (Exception e) {
				lastException = e;
			}

			if (!dataMap.isEmpty()) {
				// 2) data was retrieved successfully, save it to database
				final boolean dataSaved = this.saveData(dataMap);

				if (lastException == null) {
					if (!dataSaved) {
						this.status.setStatus(12);
					} else {
						if (this.getDownloadStrategy().isLazy()) {
							this.status.setStatus(11);
						} else {
							this.status.setStatus(10);
						}
					}
				} else {
					// Some ranges arrived, but a later one failed. A last status of 400 is still
					// reported as 10. Any other status rethrows the failure into the outer
					// handlers.
					LOG.logp(Level.FINEST, "YahooDownloader", "download", "getLastResponseCode()= " + getLastStatus());
					if (getLastStatus() == 400) {
						this.status.setStatus(10);
					} else {
						throw lastException;
					}
				}
			} else {
				if (lastException != null) {
					throw lastException;
				} else {
					this.status.setStatus(12);
				}
			}

		} catch (NoDataException ie) {
			if(LOG.isLoggable(Level.FINEST)) {
				LOG.logp(Level.FINEST, "YahooDownloader", methodName, this.security.getName() + ": " + ie.getMessage());
			}
			this.status.update(ie.getErrorCode(), ie.getMessage());

		} catch (DownloadException de) {
			LOG.logp(Level.WARNING, "YahooDownloader", methodName, de.getMessage());
			this.status.update(de.getErrorCode(), de.getMessage());

		} catch (ParseException pe) {
			LOG.logp(Level.SEVERE, "YahooDownloader", methodName, pe.getMessage());
			this.status.update(35, pe.getMessage());

		} catch (Exception e) {
			LOG.logp(Level.SEVERE, "YahooDownloader", methodName, e.getMessage());
			this.status.update(30, e.getMessage());

		} finally {
			// The maps are cleared on every path, so a reused downloader starts empty.
			dataMap.clear();
			rangeData.clear();
		}

		final ForumDataSource dataSource = ForumDataSource.INSTANCE;
		// This is reloaded from the database after every attempt, success or failure, so callers
		// see what is stored rather than what was fetched.
		this.lastDownloadDate = dataSource.getLastDownloadDate(this.security.getForumId());
		if(this.lastDownloadDate == null) {
			this.lastDownloadDateText = null;
		} else {
			this.lastDownloadDateText = DateFormatter.format(this.lastDownloadDate);
		}

		LOG.exiting("YahooDownloader", methodName);
	}

	/**
	 * Initialise the downloader for recycling. This method resets internal variable used during the
	 * normal download process.
	 */
	private void initialize() {
		// Initialise status
		this.status = new DownloadStatus();

		// Reset download strategy
		this.downloadStrategy = null;
	}

	/**
	 * Get market data from the Internet, per date range.
	 *
	 * @param dataMap   the map to store dates (key) and market data (value). Should be non-null and empty.
	 * @param rangeData the map that receives the data of a single date range before it is added to dataMap
	 * @throws NoDataException    if no data available
	 */
	private void fetchData(HashMap<Date, String> dataMap, HashMap<Date, String> rangeData, ArrayList dateRanges) throws Exception
	{
		final String methodName = "getData";
		LOG.entering("YahooDownloader", methodName);

		// monthsLookedBack only counts how far back empty ranges have been tolerated. It
		// is not passed to the download call.
		final int downloadMaxMonthsLookBack = AppConfig.instance.getDownloadMaxMonthsLookBack();
		int monthsLookedBack = AppConfig.instance.getDownloadMonthsPerRequest();
		for(Iterator dateIter = dateRanges.iterator(); dateIter.hasNext(); ) {
			final DownloadDateRange range = (DownloadDateRange)dateIter.next();
			try {
				// retrieve data for specified date range
				downloadDateRangeData(range, rangeData, this.security.getName(), true);

				// Each range is merged and rangeData emptied before the next range, so one map
				// serves every range.
				dataMap.putAll(rangeData);
				rangeData.clear();

				// A range that returns data resets the counter to one step.
				monthsLookedBack = AppConfig.instance.getDownloadMonthsPerRequest();

			} catch (NoDataException nde) {
				// No data available for date range
				// if we don't have any data yet & there are more date ranges to try, ignore exception & continue
				if (dataMap.isEmpty() && dateIter.hasNext()				// no records yet, but more ranges to try
						&& (this.getDownloadStrategy().isFixed()
						|| (monthsLookedBack < downloadMaxMonthsLookBack))) {
					// An empty range is skipped only while nothing has been collected and another
					// range follows. Unless the strategy is fixed, the tolerance also ends once
					// the counter reaches the maximum. E.g. step 3, max 12: misses at 3, 6 and 9
					// raise it to 12, and the fourth miss is thrown. A miss on the last range, or
					// after any data arrived, is always thrown.
					monthsLookedBack = monthsLookedBack + AppConfig.instance.getDownloadMonthsPerRequest();

				} else {
					throw nde;
				}
			}
		}

		LOG.exiting("YahooDownloader", methodName);
	}

	/**
	 * Create date range array to download, based on the date range strategy.
	 *
	 * @return the date range array.
	 */
	private ArrayList getDateRanges() throws Exception {
		final String methodName = "getDateRangesForDownload";
		ArrayList ranges = null;

		// build the date ranges from the download strategy
		final DateRangeStrategy rangeStrategy = this.getDownloadStrategy().getStrategy();
		ranges = rangeStrategy.buildRanges();

		if(LOG.isLoggable(Level.FINEST)) {
			for(final DownloadDateRange range : (ArrayList<DownloadDateRange>) ranges) {
				LOG.logp(Level.FINEST, "YahooDownloader", methodName, range.toString());
			}
		}

		return ranges;
	}

	/**
	 * Worked out once per reset. LazyDateSource (full download) is chosen when nothing is stored,
	 * or when the stored adjusted close for the last date no longer matches the source. Otherwise
	 * FixedDateSource updates from the last stored date.
	 */
	private DateRangeSource getDownloadStrategy() throws Exception {
		final String methodName = "getDownloadStrategy";

		if (this.downloadStrategy == null) {
			LOG.logp(Level.FINEST, "YahooDownloader", methodName, "_yahooDownloadStrategy is null, work it out");

			// determine exchange from symbol code
			BaseYahooDownloadStrategy strategy = null;

			final SymbolCode symbolCode = new SymbolCode(this.getSymbolCode());
			// An invalid symbol aborts with a plain Exception, which download() reports as status
			// 30.
			if (!symbolCode.isValid())
				throw new Exception("Invalid symbol code [" + symbolCode.getSymbol() + "]");
			final String exchange = symbolCode.getExchange();

			// retrieve last download date for this symbol
			final ForumDataSource dataSource = ForumDataSource.INSTANCE;
			final Date lastDownloadDate = dataSource.getLastDownloadDate(this.security.getForumId());
			LOG.logp(Level.FINEST, "YahooDownloader", methodName, "lastDownloadDate=" + lastDownloadDate);
			if (lastDownloadDate != null) {
				// there was a previous download for this symbol, does most recent download date data have different adjusted close price?
				// download all data again if there was an adjustment or new stock split, else, just download missing dates
				MarketData downloadedMarketData;
				try {
					// The last stored day is fetched again from the source. A missing row, or a
					// row dated after the last stored date, stops the download. The catch only
					// logs and rethrows, so LaterDataException keeps its type.
					downloadedMarketData = this.getMarketDataForDate(lastDownloadDate, this.security.getName());
					if (downloadedMarketData != null) {
						LOG.logp(Level.FINEST, "YahooDownloader", methodName, "lastDownloadDate=" + lastDownloadDate.getTime() + ", downloadedMarketData date=" + downloadedMarketData.getDate());
					} else {
						LOG.logp(Level.WARNING, "YahooDownloader", methodName, "no downloadedMarketData");
						throw new Exception("Error downloading last download market data.");
					}
					if (downloadedMarketData != null && downloadedMarketData.getDate().after(lastDownloadDate)) {
						LOG.logp(Level.WARNING, "YahooDownloader", methodName, "downloadedMarketData after lastDownloadDate; lastDownloadDate=" + lastDownloadDate.getTime() + ", downloadedMarketData date=" + downloadedMarketData.getDate());
						throw new LaterDataException(this, this.security.getName());
					}
				} catch (Exception e) {
					LOG.logp(Level.SEVERE, "YahooDownloader", methodName, "Error getting lastDownloadDate market data: " + e.getMessage());
					throw e;
				}

				MarketData savedMarketData;
				// The stored row for the same date must also exist, since its adjusted close is
				// compared below.
				savedMarketData = dataSource.createFetcher().getRecordAsAt(this.security.getForumId(), lastDownloadDate);
				if (savedMarketData == null) {
					LOG.logp(Level.WARNING, "YahooDownloader", methodName, "Did not find savedMarketData for date: " + lastDownloadDate);
					throw new Exception("Error downloading last download market data.");
				} else {
					LOG.logp(Level.FINEST, "YahooDownloader", methodName, "downloadedMarketData.adjustedClose=" + downloadedMarketData.getAdjustedClose() + ", savedMarketData.adjustedClose=" + savedMarketData.getAdjustedClose());
				}

				// if adjusted close is different for last download date, download new data
				if(downloadedMarketData.getAdjustedClose() != savedMarketData.getAdjustedClose()) {
					// e.g. dividend payment, stock split
					LOG.logp(Level.FINEST, "YahooDownloader", methodName, "adjustedClose for downloadedMarketData & savedMarketData different, there was an adjustment so do a full download");
					strategy = new LazyDateSource(exchange);
				} else {
					LOG.logp(Level.FINEST, "YahooDownloader", methodName, "adjustedClose for downloadedMarketData & savedMarketData are the same, so just do a normal update");
					strategy = new FixedDateSource(exchange, lastDownloadDate);
				}
			} else {
				// full download required, leave lastDownloadDate null
				strategy = new LazyDateSource(exchange);
			}
			this.downloadStrategy = strategy;
		}

		return this.downloadStrategy;
	}

	/**
	 * Save market data downloaded from the Internet to the database.
	 *
	 * @param dataMap the market data map. Keys are the record dates, values are the line strings.
	 *                This should be a non-null, non-empty HashMap instance
	 * @throws DatabaseSaveException if there is error saving the data
	 */
	private boolean saveData(final HashMap dataMap) throws DatabaseSaveException
	{
		final String methodName = "saveData";
		LOG.entering("YahooDownloader", methodName);

		// Initialise result
		boolean dataSaved = false;

		// Sort dates before loading, last item in list is most recent
		final List sortedDates = new ArrayList(dataMap.keySet());
		// The sort is ascending, so rows are added oldest first.
		Collections.sort(sortedDates);

		// Init
		final List newDataList = new ArrayList();

		// Iterate over each date
		try {
			// Loop thru each date, convert the data line into market data, and add to list
			String dataline = null;

			// Get most recent date we have for this stock, it will be null if we have never downloaded it before
			// If date exists, then only new data is downloaded.
			final ForumDataSource dataSource = ForumDataSource.INSTANCE;
			final Date lastDownloadDate = dataSource.getLastDownloadDate(this.security.getForumId());

			if(LOG.isLoggable(Level.FINEST)) {
				LOG.logp(Level.FINEST, "YahooDownloader", methodName, "For: " + this.security.getName() + ", number of dates=" + sortedDates.size());
				LOG.logp(Level.FINEST, "YahooDownloader", methodName, "For: " + this.security.getName() + ", lastDownloadDate=" + lastDownloadDate);
			}

			for (final Iterator i = sortedDates.iterator(); i.hasNext(); ) {
				// Get the data line for this date
				dataline = (String)dataMap.get(i.next());
				// A line that fails to parse is logged and skipped, and the rest of the batch is
				// still saved.
				try {
					final MarketDataRow row = new MarketDataRow(dataline);
					MarketData md = row.toMarketData();

					if(LOG.isLoggable(Level.FINEST)) {
						LOG.logp(Level.FINEST, "YahooDownloader", methodName, "Converted line for: " + this.security.getName() + ", " + dataline);
					}

					// lastDownloadDate is non-null here, because FixedDateSource is only chosen
					// when a stored date exists. A row dated exactly on that date is dropped as
					// already stored.
					if (this.getDownloadStrategy().isFixed()) {
						// Only keep rows newer than the last download date
						if (md.getDate().after(lastDownloadDate)) {
							newDataList.add(md);
						} else {
							if (LOG.isLoggable(Level.FINEST)) {
								LOG.logp(Level.FINEST, "YahooDownloader", methodName, "Not loading data for symbol: " + this.security.getName() + ", recieved data for date: " + md.getDate() + ", already have data to date: " + lastDownloadDate);
							}
						}
					} else {
						newDataList.add(md);
					}
				} catch (ParseException pe) {
					// Ignore this line, go to next line
					LOG.logp(Level.WARNING, "YahooDownloader", methodName, "For: " + this.security.getName() + ", content line failed parsing: " + dataline + ", error: " + pe.getMessage());
				}
			}

			// If there is no new data, do not save data
			if (!newDataList.isEmpty()) {
				LOG.logp(Level.FINEST, "YahooDownloader", methodName, "Saving data, rows: " + this.security.getName() + ", " + newDataList.size());

				// A lazy (full) download first clears this item's rows with DataReset, so the new
				// batch replaces them instead of adding to them.
				if(this.getDownloadStrategy().isLazy()) {
					final DataReset reset = new DataReset(this.security.getForumId());
					reset.execute();
				}
				// Save new data
				dataSource.createStore().insertRecords(this.security.getForumId(), (ArrayList) newDataList);
				dataSaved = true;
			} else {
				LOG.logp(Level.FINEST, "YahooDownloader", methodName, "No data to save for: " + this.security.getName() + ", ");
			}

		} catch (Exception e) {
			// Any failure, including from DataReset or the store, becomes DatabaseSaveException.
			// The method returns false only when no row survived filtering, which download() turns
			// into status 12.
			LOG.logp(Level.SEVERE, "YahooDownloader", methodName, "For: " + this.security.getName() + ", " + e.getMessage());
			throw new DatabaseSaveException(this);
		}

		LOG.logp(Level.INFO, "YahooDownloader", methodName, "For: " + this.security.getName() + ", dataSaved=" + dataSaved);

		// Exit method
		return dataSaved;
	}

}
