package com.torrorix.datasource.listedsecurity;

import com.torrorix.marketdata.SimpleDate;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
Conversions of raw bytes and numeric dates to Java values.
*/
public final class MetaByteConversion {
	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.listedSecuritySource");

	
	/**
	 * NaN is rejected, but infinities pass through.
	 */
	public static float bytesToFloat(byte[] bytes) throws ParseException {
		float f = Float.intBitsToFloat(bytesToInt(bytes));
		if (Float.isNaN(f)) {
			throw new ParseException("Conversion result is Nan", 0);
		}
		return f;
	}
	
	/**
	 * Little-endian, with byte 0 least significant. {0x01, 0, 0, 0} gives 1. Fewer than 4 bytes
	 * throws ArrayIndexOutOfBoundsException, and extra bytes are ignored.
	 */
	public static int bytesToInt(byte[] bytes) {
		int intValue = 0;
		intValue |= (bytes[3] & 0xFF) << 24;
		intValue |= (bytes[2] & 0xFF) << 16;
		intValue |= (bytes[1] & 0xFF) << 8;
		intValue |= (bytes[0] & 0xFF);
		return intValue;
	}
	
	public static float bytesToCompactFloat(byte[] bytes) {
		int intValue = 0;
		// A zero byte 3 means the value is 0.0f.
		if (bytes[3] != 0) {
			// Bit 7 of byte 2 is the sign, which becomes IEEE bit 31.
			int sign = (bytes[2] & 0x80) << 24;
			intValue |= sign;
			intValue |= bytes[0] & 0xFF;
			intValue |= (bytes[1] & 0xFF) << 8;
			intValue |= ((bytes[2] & 0xFF) & 0x7F) << 16;
			int exponent = bytes[3] & 0xFF;
			// Byte 3 less 2 becomes the IEEE exponent. {0, 0, 0, 0x81} gives 129 - 2 = 127, bits
			// 0x3F800000, which is 1.0f.
			exponent -= 2;
			intValue |= exponent << 23;
		}
		float f = Float.intBitsToFloat(intValue);
		return f;
	}
	
	public static SimpleDate convertFloatToYearMonthDay(float date) throws ParseException {
		Float f = new Float(date);
		if (f.isNaN()) {
			throw new ParseException("Conversion failed, float is Nan", 0);
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "MetaByteConversion", "convertFloatToIntegerYearMonthDay", "Date as float: " + date);
		}
		// The fraction is dropped. Floats hold integers exactly only up to 16777216.
		long longValue = f.longValue();
		return convertLongToYearMonthDay(longValue);
	}
	
	public static SimpleDate convertLongToYearMonthDay(long date) throws ParseException {
		// Digits are read from the right: the last two are the day, the two before are the month,
		// and all the digits before those are the year, counted from 1900 unless given in full, so
		// 1050315 gives 15 March 2005 and 20050315 gives the same day. Two-digit years 00-19 stay
		// 2000-2019, so 150315 still gives 15 March 2015.
		String s = Long.toString(date);
		int len = s.length();
		if (len < 6) {
			throw new ParseException("Date length < 6, length is :" + len, 0);
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "MetaByteConversion", "convertLongToIntegerYearMonthDay", "Date as string: " + s);
		}
		int daysStringOffset = len - 2;
		int monthsStringOffset = len - 4;
		int yearsStringOffset = 0;
		String dayS = s.substring(daysStringOffset, len);
		String monthS = s.substring(monthsStringOffset, len - 2 );
		String yearS = s.substring(yearsStringOffset, len - 4);
		int day = Integer.parseInt(dayS);
		int month = Integer.parseInt(monthS);
		int year = Integer.parseInt(yearS);
		// The month becomes zero-based, as GregorianCalendar expects in toDate.
		month--;
		// Two-digit years 00-19 map to 2000-2019; other years held as an offset from 1900 (99 for
		// 1999, 124 for 2024) are made full years.
		if (year < 20) {
			year += 2000;
		} else if (year < 1900) {
			year += 1900;
		}
		if (month < 0 || month > 11) {
			throw new ParseException("Invalid month : " + month + " in date string : " + s, 0);
		}
		// The day is bounded to 1..31 whatever the month.
		if (day <= 0 || day > 31) {
			throw new ParseException("Invalid day : " + day + " in date string : " + s, 0);
		}
		if (year < 1900 || year > 9999) {
			throw new ParseException("Invalid year : " + year + " in date string : " + s, 0);
		}
		return new SimpleDate(year, month, day);
	}
	/**
	Convert a SimpleDate to a Date.
	*/
	public static Date toDate(SimpleDate date) {
		// The month must already be zero-based. The result is midnight in the default time zone.
		GregorianCalendar cal = new GregorianCalendar(date.getYear(), date.getMonth(), date.getDay());
		return cal.getTime();
	}
}
