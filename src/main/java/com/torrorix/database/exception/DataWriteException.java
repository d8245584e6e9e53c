/*
 * Unchecked exception with a fixed message, thrown when a database write or an id allocation
 * fails.
 */
package com.torrorix.database.exception;

public final class DataWriteException extends RuntimeException
{
	public DataWriteException ()
	{
		super ("Error saving to the database.");
	}
}
