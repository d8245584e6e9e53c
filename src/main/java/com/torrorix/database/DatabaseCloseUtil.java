package com.torrorix.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DatabaseCloseUtil
{
	private static final Logger logger = Logger.getLogger ("com.torrorix.database");
	
	public static final DatabaseCloseUtil instance = new DatabaseCloseUtil ();
	private DatabaseCloseUtil ()
	{
	}
	
	/**
	 * Logs a warning before rolling back. A failed rollback is only logged as severe and never
	 * rethrown, so the caller cannot tell that it failed. A null connection, one never obtained, is
	 * skipped.
	 */
	public static void txnRollback (Connection connection)
	{
		if (connection == null)
		{
			return;
		}
		try
		{
			logger.logp (Level.WARNING, "DatabaseCloseUtil", "txnRollback", "Rolling back transaction: ");
			connection.rollback ();
		}
		catch (SQLException e)
		{
			logger.logp (Level.SEVERE, "DatabaseCloseUtil", "txnRollback", "error rolling back transaction: "+e.getMessage());
		}
	}
	
	/**
	 * Closes in reverse order of opening: result set, statement, connection. Null arguments are
	 * skipped, and each close failure is only logged, so one failure never stops the closes after
	 * it.
	 */
	public final void closeAll (ResultSet resultSet, Statement statement, Connection connection)
	{
		if (resultSet != null)
		{
			try
			{
				resultSet.close ();
			}
			catch (Exception e)
			{
				logger.logp(Level.WARNING, "DatabaseCloseUtil", "closeResultSet", e.getMessage());
			}
		}
		if (statement != null)
		{
			try
			{
				statement.close ();
			}
			catch (Exception e)
			{
				logger.logp(Level.WARNING, "DatabaseCloseUtil", "closeStatement", e.getMessage());
			}
		}
		if (connection != null)
		{
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
				logger.logp(Level.WARNING, "DatabaseCloseUtil", "closeConnection", e.getMessage());
			}
		}
	}
}
