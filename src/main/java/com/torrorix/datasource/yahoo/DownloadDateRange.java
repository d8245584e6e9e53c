package com.torrorix.datasource.yahoo;

import com.torrorix.calendar.CalendarHelper;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Encapsulates an instance of a date range to give to Yahoo to download historical data.
 */
public final class DownloadDateRange
{
	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");
	/**
	 * A divisor applied to the milliseconds of each date. 1000 yields seconds since the epoch.
	 */
	private long millisPerUnit = 1000;
	/**
	 * After initRange, toCalendar's day is never earlier than fromCalendar's day.
	 */
	private Calendar fromCalendar;
	private Calendar toCalendar;

	/**
	 * Ctor for a range starting at the given date
	 * @param date a single date
	 */
	public DownloadDateRange(Date date)
	{
		Calendar normalizedDate = CalendarHelper.INSTANCE.truncateToDay(date);
		// The end comes from getOffsetDay(), not from the given date. If that day is earlier than
		// the start, initRange pulls it up to the start.
		Calendar offsetDay = CalendarHelper.INSTANCE.getOffsetDay();
		initRange(normalizedDate, offsetDay);
	}
	//===========================================
	/**
	 * Ctor for a single date range. This ctor takes one date as the fromDate and uses the following day as the
	 * toDate.
	 * @param date a single date
	 * @param unused common dummy argument not used and only provided to differentiate the ctors
	 */
	public DownloadDateRange(Date date, byte unused)
	{
		Calendar normalizedDate = CalendarHelper.INSTANCE.truncateToDay(date);
		Calendar next = CalendarHelper.INSTANCE.getNextDay(date, 1);
		initRange(normalizedDate, next);
	}
	//===========================================
	/**
	 * Normal ctor
	 * @param fromDate the date to use as the beginning of the range
	 * @param toDate the date to use as the end of the range
	 */
	public DownloadDateRange(Date fromDate, Date toDate)
	{
		Calendar normalizedFromDate = CalendarHelper.INSTANCE.truncateToDay(fromDate);
		Calendar normalizedToDate = CalendarHelper.INSTANCE.truncateToDay(toDate);
		initRange(normalizedFromDate, normalizedToDate);
	}
	//===========================================
	public final boolean isSameDay(Date aDate)
	{
		// Only the start day of the range is compared; the end plays no part.
		Calendar checkDate = CalendarHelper.INSTANCE.truncateToDay(aDate);
		return (fromCalendar.get(Calendar.YEAR) == checkDate.get(Calendar.YEAR)) &&
				(fromCalendar.get(Calendar.MONTH) == checkDate.get(Calendar.MONTH)) &&
				(fromCalendar.get(Calendar.DATE) == checkDate.get(Calendar.DATE));
	}
	//===========================================
	/**
	 * @return the beginning date of the range in seconds from January 1, 1970 (aka Unix time)
	 */
	public final long getFromTime()
	{
		// Integer division drops the remainder, e.g. 1700000000999 ms / 1000 gives 1700000000 s.
		long retVal = fromCalendar.getTime().getTime() / millisPerUnit;
		if(logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "DownloadDateRange",
					"getFromTime", "fromTime=" + fromCalendar.getTime());
			logger.logp(Level.FINEST, "DownloadDateRange",
					"getFromTime", "millisecs fromTime=" + fromCalendar.getTime().getTime());
			logger.logp(Level.FINEST, "DownloadDateRange",
					"getFromTime", "secs retVal=" + retVal);
		}
		return retVal;
	}
	//===========================================
	/**
	 * @return the ending date of the range in seconds from January 1, 1970 (aka Unix time)
	 */
	public final long getToTime()
	{
		long retVal = toCalendar.getTime().getTime() / millisPerUnit;
		if(logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "DownloadDateRange",
					"getToTime", "toTime=" + toCalendar.getTime());
			logger.logp(Level.FINEST, "DownloadDateRange",
					"getToTime", "millisecs toTime=" + toCalendar.getTime().getTime());
			logger.logp(Level.FINEST, "DownloadDateRange",
					"getToTime", "secs retVal=" + retVal);
		}
		return retVal;
	}
	//===========================================
	@Override
	public final String toString()
	{
		final StringBuilder retVal = new StringBuilder(100);  //a rough size setting
		// Multiplying by 1000 turns seconds back into milliseconds only while millisPerUnit stays
		// 1000. The sub-second part is lost.
		retVal.append("fromTime=")
				.append(new Date(getFromTime() * 1000))
				.append(", toTime=")
				.append(new Date(getToTime() * 1000));
		return retVal.toString();
	}
	//===========================================
	private String describeRange()
	{
		// Prints the raw calendar times, so log lines can be compared with the rounded toString
		// output.
		final StringBuilder retVal = new StringBuilder(100);
		retVal.append("fromDate=")
				.append(fromCalendar.getTime())
				.append(", toDate=")
				.append(toCalendar.getTime());
		return retVal.toString();
	}
	//===========================================
	private void initRange(Calendar aFromCalendar, Calendar aToCalendar)
	{
		// The calendars are kept by reference, not copied, so the reversal fix below changes the
		// object the caller passed in.
		fromCalendar = aFromCalendar;
		toCalendar = aToCalendar;
		if(logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "DownloadDateRange", "init", this.toString());
			logger.logp(Level.FINEST, "DownloadDateRange", "init", describeRange());
		}
		//set toDate = fromDate if the calendars are reversed. Compare only the year, month, and day (truncated)
		if(!(toCalendar.get(Calendar.YEAR) >= fromCalendar.get(Calendar.YEAR) &&
				(toCalendar.get(Calendar.YEAR) != fromCalendar.get(Calendar.YEAR) ||
						toCalendar.get(Calendar.MONTH) >= fromCalendar.get(Calendar.MONTH)) &&
				(toCalendar.get(Calendar.YEAR) != fromCalendar.get(Calendar.YEAR) ||
						toCalendar.get(Calendar.MONTH) != fromCalendar.get(Calendar.MONTH) ||
						toCalendar.get(Calendar.DATE) >= fromCalendar.get(Calendar.DATE))))
		{
			logger.logp(Level.SEVERE, "DownloadDateRange", "init",
					"Setting toDate equal to fromDate as toDate is less than fromDate: " + this.toString());
			// setTime copies the instant, so toCalendar stays a separate object and the range
			// becomes a single day.
			toCalendar.setTime(fromCalendar.getTime());
			logger.logp(Level.SEVERE, "DownloadDateRange", "init", "new values: " + this.toString());
			logger.logp(Level.SEVERE, "DownloadDateRange", "init", "new values: " + describeRange());
		}
	}
}
