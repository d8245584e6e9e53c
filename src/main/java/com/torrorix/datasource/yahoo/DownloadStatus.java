/*
 * Tracks the outcome of one download as an integer code plus an exception string, and turns the
 * code into a readable message through a static lookup table. Every public method is synchronized
 * on the instance, so setters and getters called from different threads see consistent values, and
 * the internal helpers reenter the same lock. Codes 10 to 12 count as success, and 0 means not yet
 * run.
 */
package com.torrorix.datasource.yahoo;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DownloadStatus
{
	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");
	/**
	 * Maps each status code to its message. It is filled once in the static block and only read
	 * afterward, and codes 30 and 38 share the text "Error".
	 */
	private static HashMap codeMessages;
	static
	{
		codeMessages = new HashMap();
		codeMessages.put(new Integer(0), "Not run");
		codeMessages.put(new Integer(10), "Updated");
		codeMessages.put(new Integer(11), "Full update");
		codeMessages.put(new Integer(12), "No update");
		codeMessages.put(new Integer(30), "Error");
		codeMessages.put(new Integer(31), "Error, no internet connection");
		codeMessages.put(new Integer(32), "Error, empty response");
		codeMessages.put(new Integer(33), "Error, no response header");
		codeMessages.put(new Integer(34),
				"Error, no response trailer");
		codeMessages.put(new Integer(35), "Error, bad data");
		codeMessages.put(new Integer(36), "Error, file write failure");
		codeMessages.put(new Integer(37), "Error, file deletion failure");
		codeMessages.put(new Integer(38), "Error");
		codeMessages.put(new Integer(39), "Error saving data");
		codeMessages.put(new Integer(40), "Error checking symbol code");
		codeMessages.put(new Integer(50), "In progress");
		codeMessages.put(new Integer(51), "Partial success");
		codeMessages.put(new Integer(52), "No data retrieved");
		codeMessages.put(new Integer(53), "Later data");
	}
	private int status;
	private String exceptionString;
	private String lastLine;
	//===============================================
	public DownloadStatus()
	{
		// A new status starts at 0, "Not run", with empty strings, so toString prints empty quotes
		// until they are set.
		status = getNotRunCode();
		exceptionString = "";
		lastLine = "";
	}
	//===============================================
	public synchronized void setStatus(int aStatus)
	{
		status = aStatus;
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "YahooDownloadStatus", "setStatus (int status)",
					status + ": " + getStringStatus());
	}
	//===============================================
	private synchronized boolean isUpdated()
	{
		boolean retVal = false;
		// Only 10, "Updated", and 11, "Full update", count as updated; 12 is added separately by
		// isSuccessful.
		if((status == 10) ||
				(status == 11))
		{
			retVal = true;
		}
		return retVal;
	}
	//===============================================
	public synchronized boolean isSuccessful()
	{
		boolean retVal = false;
		// Success widens the updated codes with 12, "No update". Any other code returns false, for
		// example 51, "Partial success", or any error code from 30 to 40.
		if(isUpdated() || (status == 12))
		{
			retVal = true;
		}
		return retVal;
	}
	//===============================================
	private synchronized void setExceptionString(String aExceptionString)
	{
		exceptionString = aExceptionString;
	}
	//===============================================
	public synchronized void update(int aStatus, String aExceptionString)
	{
		// Both setters run under the one lock, so a reader sees the new status with its exception
		// string.
		setStatus(aStatus);
		setExceptionString(aExceptionString);
	}
	//===============================================
	public synchronized int getStatus()
	{
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "YahooDownloadStatus", "getStatus", String.valueOf(status));
		return status;
	}
	//===============================================
	public synchronized String getStringStatus()
	{
		// The status is boxed to look it up. A code absent from the table, such as 99, yields
		// null, which toString then prints as status="null".
		String retVal = (String)codeMessages.get(new Integer(getStatus()));
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "YahooDownloadStatus", "getStringStatus", retVal);
		return retVal;
	}
	//===============================================
	public synchronized String getExceptionString()
	{
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "YahooDownloadStatus", "getExceptionString", exceptionString);
		return exceptionString;
	}
	//===============================================
	private synchronized String getLastLine()
	{
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "YahooDownloadStatus", "getLastLine", lastLine);
		return lastLine;
	}
	//===============================================
	@Override
	public synchronized String toString()
	{
		// Reuses the logging getters, so at FINEST level building this string also writes their
		// log records.
		return "status=\"" + getStringStatus() + "\" " +
				",exceptionString=\"" + getExceptionString() + "\", " +
				"lastLineWritten=\"" + getLastLine() + "\"";
	}
	//===============================================
	private synchronized int getNotRunCode()
	{
		return 0;
	}
	//===============================================
	public synchronized boolean isNotRun()
	{
		boolean retVal = false;
		// Compares against getNotRunCode rather than a literal, so the not-run value lives in one
		// place. It stays true until setStatus or update stores another code.
		if(getStatus() == getNotRunCode())
		{
			retVal = true;
		}
		return retVal;
	}
}
