/*
 * Reads column 1 of each row as a long for runQuery, such as the result of a COUNT query. create
 * makes a fresh holder per row and populate fills it. The count stays 0 until populate runs, and
 * getLong gives 0 for SQL NULL. A read failure is logged and rethrown as DataReadException.
 */
package com.torrorix.database.resultset;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class RowCountResultSetAdaptor implements ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.genericResultSetAdaptor");
	
	private long count;
	
	public RowCountResultSetAdaptor()
	{
	}

	@Override
	public final ResultSetAdaptor create()
	{
		return new RowCountResultSetAdaptor ();
	}

	@Override
	public final void populate (ResultSet resultSet)
	{
		try
		{
			count = resultSet.getLong (1);
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "RowCountResultSetAdaptor", "setValues", e.getMessage ());
			throw new DataReadException ();
		}
	}
	
	public final long getCount()
	{
		return count;
	}
}
