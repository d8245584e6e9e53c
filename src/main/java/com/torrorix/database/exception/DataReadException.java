package com.torrorix.database.exception;

/**
 * Unchecked, so callers need not declare it. The one-argument form puts the forum name only into
 * the message.
 */
public class DataReadException extends RuntimeException
{
	public DataReadException ()
	{
		super ("Error reading from the database.");
	}
	
	public DataReadException (String forumName)
	{
		super ("No market data collected for "+forumName);
	}
}
