package com.torrorix.database.query;

import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.exception.DataWriteException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Requests that the database carry out a batch update.
 */
public abstract class QueryBatchUpdater
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.query");

	/** Holds the SQL statement. */
	private final String sql;

	/** A connection to communicate with the database. Set to null by closeResources, along with {@code statement}. It may be null at any time. */
	private Connection connection;

	/** A precompiled SQL statement. Set to null by closeResources, along with {@code connection}. It may be null at any time. */
	private PreparedStatement statement;

	public QueryBatchUpdater(String query)
	{
		sql = query;
	}

	/**
	 * Runs bind and the batch as one transaction. It commits only if every step succeeds;
	 * otherwise it rolls back and throws DataWriteException. Resources are closed on every path.
	 */
	public final int[] runBatch() {
		int updateCount[];
		try
		{
			connection = getConnection();
			// Auto-commit is turned off so the whole batch commits or rolls back as a unit.
			connection.setAutoCommit(false);
			bind();
			updateCount = executeBatch();
			connection.commit();
		}
		catch (final SQLException e)
		{
			// The connection may still be null here if obtaining it was the step that failed.
			DatabaseCloseUtil.txnRollback(connection);
			logger.logp(Level.SEVERE,"QueryBatchUpdaterImpl", "runQuery","SQLState=" + e.getSQLState() + ", VendorError=" + e.getErrorCode() + ", SQLException=" + e.getMessage() + ", Query=" + sql + ", " + describe());
			throw new DataWriteException();
		}
		catch (final Exception e)
		{
			DatabaseCloseUtil.txnRollback(connection);
			logger.logp(Level.SEVERE, "QueryBatchUpdaterImpl", "runQuery", "Failure for update " + sql + ", " + e.getMessage()+ " " + describe());
			throw new DataWriteException();

		}
		finally
		{
			closeResources();
		}
		return updateCount;
	}

	/**
	 * Subclasses add parameter sets through getStatement, which reuses the connection runBatch has
	 * already set up.
	 */
	protected abstract void bind() throws SQLException;

	protected abstract String describe();

	/**
	 * Executes the batch on the prepared statement.
	 * @return the update counts returned by the statement.
	 * @throws SQLException
	 */
	protected int[] executeBatch() throws SQLException {
		return getStatement().executeBatch();
	}

	/**
	 * Set up the {@code connection} and {@code statement} objects ready for later use.
	 * @throws SQLException
	 */
	protected final PreparedStatement getStatement() throws SQLException
	{
		// The statement is prepared lazily on the connection from getConnection, so inside
		// runBatch it shares that connection's transaction.
		if (statement == null) {
			statement = getConnection().prepareStatement(sql);
		}
		return statement;
	}
	
	protected final Connection getConnection() throws SQLException {
		if (connection == null) {
			connection = FinancialForumRelationalDatabase.instance.getConnection();
		}
		return connection;
	}

	/**
	 * To be called when it is necessary to close the {@code connection} and {@code statement} objects.
	 * Sets them to {@code null}.
	 */
	protected void closeResources()
	{
		// A batch update produces no result set, so none is passed.
		DatabaseCloseUtil.instance.closeAll(null, statement, connection);
		connection = null;
		statement = null;
	}
}
