/*
 * Reads column 1 of each row as a String for runQuery. create makes a fresh holder per row and
 * populate fills it; getValue returns what was read. getString returns null for SQL NULL, so a
 * null value can mean either a NULL column or that populate never ran. A read failure is logged
 * and rethrown as DataReadException.
 */
package com.torrorix.database.resultset;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class StringResultSetAdaptor implements ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.genericResultSetAdaptor");
	
	private String value;
	
	public StringResultSetAdaptor()
	{
	}

	@Override
	public final ResultSetAdaptor create()
	{
		return new StringResultSetAdaptor ();
	}

	@Override
	public final void populate (ResultSet resultSet)
	{
		try
		{
			value = resultSet.getString (1);
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "StringResultSetAdaptor", "setValues", e.getMessage ());
			throw new DataReadException ();
		}
	}
	
	public final String getValue()
	{
		return value;
	}
}
