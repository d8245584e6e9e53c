/*
 * Reads column 1 of each row as an Integer for runQuery, using the same factory pattern: create
 * makes a fresh holder per row and populate fills it. getInt returns 0 for SQL NULL, so after
 * populate the value is never null. A read failure is logged and rethrown as DataReadException.
 */
package com.torrorix.database.resultset;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class IntResultSetAdaptor implements ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.genericResultSetAdaptor");
	
	private Integer value;
	
	public IntResultSetAdaptor()
	{
	}

	@Override
	public final ResultSetAdaptor create()
	{
		return new IntResultSetAdaptor ();
	}

	@Override
	public final void populate (ResultSet resultSet)
	{
		try
		{
			value = new Integer (resultSet.getInt (1));
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "IntResultSetAdaptor", "setValues", e.getMessage ());
			throw new DataReadException ();
		}
	}
	
	public final Integer getValue()
	{
		return value;
	}
}
