package com.torrorix.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.torrorix.config.AppConfig;

public final class CalendarHelper {
	
	public static CalendarHelper INSTANCE = new CalendarHelper();

	private CalendarHelper() {
		// using singleton pattern
	}
	
	/**
	 * @param date the date to convert
	 * @return a calendar set to the start of the given date's day
	 */
	public final Calendar truncateToDay(Date date) {
		
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return CalendarHelper.clearTime(calendar);
	}
	
	private static Calendar clearTime(Calendar calendar) {
		
		// Null means now, so the result is the start of today.
		if(calendar == null) {
			calendar = new GregorianCalendar();
		}
		// HOUR_OF_DAY zeroes the 24-hour field; e.g. 14:35:10.250 becomes 00:00:00.000 of the same
		// day.
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calendar.set(java.util.Calendar.MINUTE, 0);
		calendar.set(java.util.Calendar.SECOND, 0);
		calendar.set(java.util.Calendar.MILLISECOND, 0);
		
		return calendar;
	}

	public final Calendar getOffsetDay() {
		Calendar calendar = new GregorianCalendar();
		// add rolls over month and year, e.g. the 30th of a 31-day month plus 3 is the 2nd of the
		// next.
		calendar.add(Calendar.DATE, AppConfig.instance.getDaysPastTodayForToDate());
		return CalendarHelper.clearTime(calendar);
	}
	
	/**
	 * @param date the date to start from, or null for today
	 * @param blackoutDaysPerYear not used
	 * @return the start of the day after the given date
	 */
	public final Calendar getNextDay(Date date, int blackoutDaysPerYear) {

		Calendar calendar;
		if(date == null) {
			calendar = CalendarHelper.clearTime(new GregorianCalendar());
		} else {
			calendar = this.truncateToDay(date);
		}
		calendar.add(Calendar.DATE, 1);
		return calendar;
	}
}
