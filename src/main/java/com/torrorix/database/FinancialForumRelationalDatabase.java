/*
 * Holds a single embedded Derby connection-pool data source for a database under the user's home
 * directory. The constructor points the data source at that directory, lets Derby create the
 * database if it is absent, and runs a query that returns no rows to prove the database opens,
 * recording the outcome in initialised. runQuery, runUpdate, runUpdateWithIgnoreException and
 * nextId each open their own connection through getConnection. They turn failures into the
 * unchecked DataReadException or DataWriteException, and close everything in finally through
 * DatabaseCloseUtil. shutdown stops Derby by requesting one more connection with the shutdown
 * attribute set.
 */
package com.torrorix.database;

import com.torrorix.config.AppConfig;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.exception.DataWriteException;
import com.torrorix.database.sequencenumber.SequenceNumberQuery;
import com.torrorix.database.sequencenumber.SequenceNumberTable;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource40;

public final class FinancialForumRelationalDatabase
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database");
	
	/**
	 * Starts true; a startup failure in the constructor or a shutdown clears it.
	 */
	private boolean initialised = true;
	/**
	 * Every connection comes from here; it is null only if the constructor failed before creating
	 * it.
	 */
	private EmbeddedConnectionPoolDataSource40 dataSource;
	
	public static final FinancialForumRelationalDatabase instance = new FinancialForumRelationalDatabase ();
	private FinancialForumRelationalDatabase ()
	{
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		
		try
		{
			// For example, home directory /home/u and database name forum give /home/u/forum with
			// the Unix separator.
			String databaseName = AppConfig.instance.getUserHomeDir () + File.separatorChar + AppConfig.instance.getDatabaseName ();
			logger.logp(Level.FINEST, "FinancialForumRelationalDatabase", "FinancialForumRelationalDatabase", "Creating connection pool to database: " + databaseName);
			dataSource = new EmbeddedConnectionPoolDataSource40 ();
			dataSource.setDatabaseName (databaseName);
			// With "create" set, the first connection creates the database when it does not yet
			// exist, so a fresh install needs no setup step.
			dataSource.setCreateDatabase("create");
			
			logger.logp(Level.FINEST, "FinancialForumRelationalDatabase", "FinancialForumRelationalDatabase", "Getting pooled connection");
			connection = getConnection ();
			statement = connection.createStatement ();
			// The condition 1=0 returns no rows, so the query only proves that the database opened
			// and its system catalog can be read.
			rs = statement.executeQuery ("SELECT 1 FROM SYS.SYSTABLES WHERE 1=0");
			logger.logp(Level.FINEST, "FinancialForumRelationalDatabase", "FinancialForumRelationalDatabase", "Closing pooled connection");
		}
		catch (Exception e) 
		{
			// Any failure leaves the singleton constructed but unusable; DatabaseInitialiser reads
			// this flag through isInitialised and refuses to continue.
			initialised = false;
			logger.logp(Level.SEVERE, "FinancialForumRelationalDatabase", "FinancialForumRelationalDatabase", e.getMessage ());
		}
		finally
		{
			// closeAll skips null arguments, so cleanup works however far the setup got.
			DatabaseCloseUtil.instance.closeAll (rs, statement, connection);
		}
	}
	
	public final void shutdown ()
	{
		// Does nothing if startup failed or the database is already shut down.
		if (initialised)
		{
			// Derby shuts a database down when a connection is requested with this attribute set,
			// and it reports the shutdown by throwing an SQLException instead of returning a
			// connection.
			dataSource.setShutdownDatabase ("shutdown");
			// The flag is cleared before the attempt, so later calls return at once whether or not
			// this shutdown succeeds.
			initialised = false;
			try
			{
				getConnection ();
			}
			catch (SQLException e)
			{
				// SQL state 08006 is Derby's signal that a single database shut down normally; any
				// other state is logged as an error.
				if (e.getSQLState().equals("08006"))
				{
					System.out.println ("Database has been shut down normally");
				}
				else
				{
					logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "shutdown", "ERROR: Database did NOT shut down normally, SQLState="+e.getSQLState()+", VendorError="+e.getErrorCode()+", SQLException="+e.getMessage());
					System.out.println ("ERROR: Database did NOT shut down normally");
				}
			}
		}
	}
	
	public final boolean isInitialised()
	{
		return initialised;
	}
	
	/**
	 * Each of these methods names a row in the sequence-number table and returns the value nextId
	 * reserves from it.
	 */
	public final int nextForumId ()
	{
		return nextId ("forumId");
	}
	
	public final int nextThreadId ()
	{
		return nextId ("threadId");
	}
	
	public final int nextPostId ()
	{
		return nextId ("postId");
	}
	
	public final int nextForumGroupId ()
	{
		return nextId ("forumGroupId");
	}
	
	/**
	 * The adaptor passed in works only as a factory: for each row, create makes a new instance and
	 * populate fills it from the current row. The list therefore holds one adaptor per row, in
	 * result order, and an empty result gives an empty list.
	 */
	public final List runQuery (String query, ResultSetAdaptor adaptor)
	{
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		final List results = new ArrayList ();
		
		try
		{
			connection = getConnection ();
			statement = connection.createStatement ();
			rs = statement.executeQuery (query);
			
			while (rs.next ())
			{
				final ResultSetAdaptor o = adaptor.create ();
				o.populate (rs);
				results.add (o);
			}
		}
		catch (SQLException e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "runQuery", "SQLState="+e.getSQLState()+", VendorError="+e.getErrorCode()+", SQLException="+e.getMessage()+", Query="+query);
			throw new DataReadException ();
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "runQuery", e.getMessage());
			throw new DataReadException ();
		}
		finally
		{
			DatabaseCloseUtil.instance.closeAll (rs, statement, connection);
		}
		
		return results;
	}

	/**
	 * Returns the count from executeUpdate, such as the number of rows changed, or 0 for a
	 * statement that changes no rows.
	 */
	public final int runUpdate (String query)
	{
		Connection connection = null;
		Statement statement = null;
		
		try
		{
			connection = getConnection();
			statement = connection.createStatement();

			final int updateResult = statement.executeUpdate(query);
			if (logger.isLoggable (Level.FINEST))
			{
				logger.logp (Level.FINEST, "FinancialForumRelationalDatabase", "runUpdate", "updateResult is: "+updateResult+", for command ["+query+"]");
			}
			return updateResult;
		}
		catch (SQLException e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "runUpdate", "SQLState="+e.getSQLState()+", VendorError="+e.getErrorCode()+", SQLException="+e.getMessage()+", Query="+query);
			throw new DataWriteException ();
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "runUpdate", "Failure for update "+query+", "+e.getMessage());
			throw new DataWriteException ();
		}
		finally
		{
			DatabaseCloseUtil.instance.closeAll (null, statement, connection);
		}
	}
	
	/**
	 * Runs the given update. An SQLException whose SQL state equals sqlStateToIgnore
	 * is ignored and -1 is returned.
	 */
	public final int runUpdateWithIgnoreException (String query, String sqlStateToIgnore)
	{
		Connection connection = null;
		Statement statement = null;
		// The value stays -1 when an ignored SQL state stops the update before any count is
		// returned.
		int updateResult = -1;
		
		try
		{
			connection = getConnection();
			statement = connection.createStatement();

			updateResult = statement.executeUpdate(query);
			if (logger.isLoggable (Level.FINEST))
			{
				logger.logp (Level.FINEST, "FinancialForumRelationalDatabase", "runUpdateWithIgnoreException", "updateResult is: "+updateResult+", for command ["+query+"]");
			}
			return updateResult;
		}
		catch (SQLException e)
		{
			// An exception with a matching state returns -1 without logging; any other state is
			// logged and rethrown as DataWriteException.
			if (e.getSQLState ().equals (sqlStateToIgnore) == false)
			{
				logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "runUpdateWithIgnoreException", "SQLState="+e.getSQLState()+", VendorError="+e.getErrorCode()+", SQLException="+e.getMessage()+", Query="+query);
				throw new DataWriteException ();
			}
			else
			{
				return updateResult;
			}
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "runUpdateWithIgnoreException", "Failure for update "+query+", "+e.getMessage());
			throw new DataWriteException ();
		}
		finally
		{
			DatabaseCloseUtil.instance.closeAll (null, statement, connection);
		}
	}
	
	/**
	 * Each call opens a new connection; the caller must close the returned connection.
	 */
	public final Connection getConnection () throws SQLException
	{
		return dataSource.getConnection ();
	}

	/**
	 * Reads the row for idName through an updatable cursor, returns its stored next value and
	 * writes that value plus one back into the same row. For example, a stored 41 is returned and
	 * the row then holds 42.
	 */
	private int nextId (String idName)
	{
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		String query = null;
		int value = 0;
		
		try
		{
			connection = getConnection ();
			statement = connection.createStatement (ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			
			query = SequenceNumberQuery.selectByIdName (idName);
			rs = statement.executeQuery (query);
			// A missing row throws here; the generic catch below reports it as a
			// DataWriteException.
			if (rs.next() == false || rs.wasNull())
			{
				throw new Exception ("No row for id: "+idName);
			}
			
			value = rs.getInt (SequenceNumberTable.getNextValueColumn ());
			rs.updateInt (SequenceNumberTable.getNextValueColumn (), value + 1);
			rs.updateRow ();
		}
		catch (SQLException e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "nextId", "SQLState="+e.getSQLState()+", VendorError="+e.getErrorCode()+", SQLException="+e.getMessage()+", Query="+query);
			throw new DataWriteException ();
		}
		catch (Exception e)
		{
			logger.logp (Level.SEVERE, "FinancialForumRelationalDatabase", "nextId", e.getMessage());
			throw new DataWriteException ();
		}
		finally
		{
			DatabaseCloseUtil.instance.closeAll (rs, statement, connection);
		}
		
		// The value is returned only after updateRow succeeded, because every failure above throws
		// instead of reaching this line.
		return value;
	}
}
