package com.torrorix.database.query;

import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.exception.DataWriteException;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Requests that the database carry out an update.
 */
public abstract class QueryUpdater extends QueryBase {
    private static final Logger logger = Logger.getLogger("com.torrorix.database.query");
    /**
     * Starts at -1. runUpdate only returns normally after executeUpdate has assigned it.
     */
    private int updateResult;

    /**
     * Holds the SQL statement.
     */
    private final String sql;

    /**
     * A connection to communicate with the database. Set to null by closeResources, along with {@code statement}. It may be null at any time.
     */
    private Connection connection;

    /**
     * A precompiled SQL statement. Set to null by closeResources, along with {@code connection}. It may be null at any time.
     */
    private PreparedStatement statement;

    /**
     * Initialise sql statement. Sets the results to -1 and the connection
     * and statement objects to null.
     */
    public QueryUpdater(String query) {
        updateResult = -1;
        sql = query;
        connection = null;
        statement = null;
    }

    /**
     * Runs the given update.
     */
    public final int runUpdate() {
        try {
            prepare();
            // executeUpdate returns the number of rows affected, or 0 for statements that return
            // nothing.
            updateResult = getStatement().executeUpdate();
            // The guard avoids building the message, including the describe() call, unless FINEST
            // logging is enabled.
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, "QueryUpdaterImpl", "runQuery", "updateResult is: " + updateResult + ", for command [" + sql + "] " + describe());
            }
        } catch (final SQLException e) {
            logger.logp(Level.SEVERE, "QueryUpdaterImpl", "runQuery", "SQLState=" + e.getSQLState() + ", VendorError=" + e.getErrorCode() + ", SQLException=" + e.getMessage() + ", Query=" + sql + ", " + buildFailureMessage());
            throw new DataWriteException();
        } catch (final Exception e) {
            logger.logp(Level.SEVERE, "QueryUpdaterImpl", "runQuery", e.getMessage() + ", " + buildFailureMessage());
            throw new DataWriteException();
        } finally {
            closeResources();
        }
        return updateResult;
    }

    @Override
    protected abstract void prepare() throws FileNotFoundException, SQLException;

    /**
     * Set up the {@code statement} object ready for later use.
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
     * Both fields are nulled so the next runUpdate starts with a fresh connection and statement.
     */
    protected void closeResources() {
        DatabaseCloseUtil.instance.closeAll(null, statement, connection);
        connection = null;
        statement = null;
    }

    /**
     * Used only in the failure log messages.
     */
    protected String buildFailureMessage() {
        return "Update failed for " + describe();
    }

}
