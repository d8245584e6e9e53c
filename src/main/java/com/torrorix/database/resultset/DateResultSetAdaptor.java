/*
 * Reads column 1 of each row as a java.sql.Date for runQuery. The instance passed to runQuery acts
 * only as a factory: create makes a fresh holder for each row, populate fills it, and getDate
 * returns the value. A SQL NULL gives a null date, and a read failure is logged and rethrown as
 * DataReadException.
 */
package com.torrorix.database.resultset;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.Date;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DateResultSetAdaptor implements ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger ("com.torrorix.database.genericResultSetAdaptor");
	
	private Date date;
	
	public DateResultSetAdaptor ()
	{
	}

	@Override
	public final ResultSetAdaptor create()
	{
		return new DateResultSetAdaptor ();
	}

	@Override
	public final void populate (ResultSet resultSet)
	{
		try
		{
			date = resultSet.getDate (1);
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "DateResultSetAdaptor", "setValues", e.getMessage ());
			throw new DataReadException ();
		}
	}
	
	public final Date getDate()
	{
		return date;
	}
}
