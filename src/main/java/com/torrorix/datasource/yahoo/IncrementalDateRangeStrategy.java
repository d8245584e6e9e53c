package com.torrorix.datasource.yahoo;

import com.torrorix.calendar.CalendarHelper;
import com.torrorix.config.AppConfig;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Walks backward from the offset day, one block of the configured months per range, until endDate
 * is reached or the range cap is hit.
 */
public final class IncrementalDateRangeStrategy implements DateRangeStrategy
{
	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");
	private final Date endDate;
	private final boolean ascending;
	/**
	 * Never reset once set, so a second buildRanges call returns an empty list.
	 */
	private boolean done;
	//=============================
	public IncrementalDateRangeStrategy(Date aEndDate, boolean aAscending)
	{
		endDate = aEndDate;
		ascending = aAscending;
		done = false;
	}
	//==========================
	@Override
	public final ArrayList buildRanges()
	{
		final ArrayList dateRanges = new ArrayList();
		//add 1 to make sure there's enough ranges. Risking a couple of extra is better than potentially missing
		// the last day
		final int maxDateRanges = (int)Math.ceil((double)AppConfig.instance.getFullDownloadMonthsToRequest() /
				AppConfig.instance.getDownloadMonthsPerRequest()) + 1;
		if(logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "IncrementalDownloadDateRangeStrategy", "dateRanges",
					"maxDateRanges=" + maxDateRanges);
		}
		int rangeCount = 0;
		Date fromDate;
		//calculate the latest date
		final Calendar startDate = CalendarHelper.INSTANCE.getOffsetDay();
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "IncrementalDownloadDateRangeStrategy", "calculateLatestDate",
					"startDate=" + startDate.getTime().toString());
		fromDate = startDate.getTime();
		//the earliest date of one range is the toDate of the next range
		Date dateToUse;
		// The cap ends the loop even if endDate has not been reached, which leaves the earliest
		// dates uncovered.
		while(!done && rangeCount < maxDateRanges)
		{
			//Build the fromDate based on the toDate calculated in the previous iteration.
			dateToUse = fromDate;
			final Calendar fromCalendarDate = CalendarHelper.INSTANCE.truncateToDay(dateToUse);
			//Roll back the configured number of months per request
			fromCalendarDate.add(Calendar.MONTH,
					-1 * AppConfig.instance.getDownloadMonthsPerRequest());
			//if it does not come after the endDate, clamp the date to the endDate and we're done
			if(!fromCalendarDate.getTime().after(endDate))
			{
				// If endDate falls after dateToUse, this range is reversed, and DownloadDateRange
				// collapses it to a single day.
				fromCalendarDate.setTime(endDate);
				done = true;
			}
			if(logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, "IncrementalDownloadDateRangeStrategy",
						"calculateFromDate", "fromCalendarDate=" + fromCalendarDate.getTime().toString() +
								", yahooDownloadMaxMonthsPerRequest=" +
								AppConfig.instance.getDownloadMonthsPerRequest());
			//update fromDate for the next iteration
			fromDate = fromCalendarDate.getTime();
			//create the range
			final DownloadDateRange currRange;
			//If the from and to dates are equal, use the single-day ctor
			if(fromDate.equals(dateToUse))
			{
				// Equal only when endDate exactly matches the previous start; the range then spans
				// that day to the next.
				currRange = new DownloadDateRange(fromDate, (byte)0);
			}
			else
			{
				currRange = new DownloadDateRange(fromDate, dateToUse);
			}
			//add the range to the beginning or end, depending on the sort order
			if(ascending)
			{
				// Ranges are built newest first, so ascending order inserts each one at the front.
				dateRanges.add(0, currRange);
			}
			else
			{
				dateRanges.add(currRange);
			}
			//update for next iteration
			rangeCount++;
		}
		return dateRanges;
	}
}
