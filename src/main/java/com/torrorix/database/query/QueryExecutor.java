package com.torrorix.database.query;

import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Presents a database query.
 * After running the query, clients can inspect the results
 * returned by the database.
 */
public abstract class QueryExecutor extends QueryBase {

	private static final Logger logger = Logger.getLogger("com.torrorix.database.query");
	private final ResultSetAdaptor adaptor;
	private final String sql;
	private Connection connection;
	private PreparedStatement statement;
	private ResultSet resultSet;

	/**
	 * Initialise adaptor and sql statement. Sets the connection, statement and result set to null.
	 */
	public QueryExecutor(ResultSetAdaptor newAdaptor, String query)
	{
		adaptor = newAdaptor;
		sql = query;
		connection = null;
		statement = null;
		resultSet = null;
	}

	/**
	 * Runs the given query, setting up a list of results ready for perusal.
	 */
	public final List runQuery() {
		final List list = new ArrayList();
		try {
			// prepare runs before executeQuery so that any parameters it binds through
			// getStatement are in place.
			prepare();
			resultSet = getStatement().executeQuery();
			while (resultSet.next()) {
				// Each row needs a fresh instance from create(). Populating the same adaptor for
				// every row would leave the list holding one object with only the last row's
				// values.
				final ResultSetAdaptor tableAdaptor = adaptor.create();
				tableAdaptor.populate(resultSet);
				
				list.add(tableAdaptor);
			}
		} catch (final SQLException e) {
			logger.logp(Level.SEVERE,"QueryExecutorImpl", "runQuery","SQLState=" + e.getSQLState() + ", VendorError=" + e.getErrorCode() + ", SQLException=" + e.getMessage() + ", Query=" + sql + " " + buildFailureMessage());
			throw new DataReadException();
		} catch (final Exception e) {
			logger.logp(Level.SEVERE, "QueryExecutorImpl", "runQuery", e.getMessage() + " " + buildFailureMessage());
			throw new DataReadException();
		} finally {
			closeResources();
		}
		return list;
	}

	private String buildFailureMessage() {
		return "Query failed for " + describe();
	}

	/**
	 * Set up the statement object ready for later use.
	 * @throws SQLException
	 */
	protected final PreparedStatement getStatement() throws SQLException {
		// The connection is opened on first use, and the statement is reused until closeResources.
		if (statement == null) {
			if (connection == null) {
				connection = FinancialForumRelationalDatabase.instance.getConnection();
			}
			statement = connection.prepareStatement(sql);
		}
		return statement;
	}

	/**
	 * To be called when it is necessary to close the connection, statement
	 * and resultSet objects. Sets them to null.
	 */
	private void closeResources() {
		// The fields are nulled afterwards so a later runQuery opens a fresh connection and
		// statement.
		DatabaseCloseUtil.instance.closeAll(resultSet, statement, connection);
		connection = null;
		statement = null;
		resultSet = null;
	}
}
