package com.torrorix.datasource.yahoo;

import com.torrorix.calendar.CalendarHelper;
import com.torrorix.config.AppConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DownloadStrategy for downloading data from Yahoo!. Switches between a single date range and incremental date ranges
 * depending on the exchange of the symbol being downloaded.
 * 
 * @see SingleDateRangeStrategy
 * @see IncrementalDateRangeStrategy
 * 
 */
public abstract class BaseYahooDownloadStrategy implements DateRangeSource {

	/**
	 * Setup logging.
	 */
	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");

	private final String exchange;
	/**
	 * Cached on first use by getFromDate.
	 */
	private Date fromDate;

	public BaseYahooDownloadStrategy(String exchange) {
		super();
		this.exchange = exchange;
	}

	@Override
	public final DateRangeStrategy getStrategy() {
		// A single request covers the range only when the exchange equals the configured US download
		// suffix and the one-request option is enabled. Every other exchange uses incremental ranges.
		if (this.exchange.equals(AppConfig.instance.getUsDownloadSuffix()) && AppConfig.instance.isFullUsDownloadInOneRequest()) {
			return new SingleDateRangeStrategy(getDate());
		}
		return new IncrementalDateRangeStrategy(getDate(), isFixed());
	}

	protected final Date getFromDate() {
		// Computed once per instance, so a later change to the configured month count does not
		// affect it.
		if (this.fromDate == null) {
			final Calendar cal = CalendarHelper.INSTANCE.getOffsetDay();
			// Goes back the configured number of whole months from the offset day; with 12
			// configured, the start is one year before it.
			cal.add(Calendar.MONTH, -1 * AppConfig.instance.getFullDownloadMonthsToRequest());
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, "BaseYahooDownloadStrategy", "getFromDateUsingFullDownloadMonths", "fromCalendarDate=" + cal.getTime().toString());
			}
			this.fromDate = cal.getTime();
		}
		return this.fromDate;
	}
}
