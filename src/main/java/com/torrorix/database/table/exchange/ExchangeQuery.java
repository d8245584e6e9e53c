package com.torrorix.database.table.exchange;

import com.torrorix.database.query.SimpleForumQuery;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The {@code ...Prepared} methods return SQL with question marks acting as parameters,
 * so prepared statements would be appropriate. The other methods are for attaining
 * values of statements that are known not to need parameters, so simple statements
 * will suffice
 * 
 * @see java.sql.PreparedStatement 
 */
public final class ExchangeQuery
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.exchange");

	/**
	 * Returns an <code>SQL</code> query for retrieving all rows in the exchange table.
	 * @return an <code>SQL</code> query for retrieving all rows in the exchange table.
	 */
	public static String selectAllSql()
	{
		// No ORDER BY is applied, so row order is not fixed.
		return SimpleForumQuery.selectAll(ExchangeTable.getTableName());
	}

	/**
	 * Returns an SQL statement to retrieve all rows by forum group id.
	 * The SQL uses a '?' for a parameter.
	 */
	public static String selectByForumGroupIdPrepared()
	{
		// The single '?' is the forum group id, and the rows come back ordered by exchange name.
		final String query = "SELECT * " + "FROM " +
		    ExchangeTable.getTableName() + " WHERE " + ForumGroupTable.getForumGroupIdColumn() +
		    " = ? ORDER BY " + ExchangeTable.getNameColumn();

		if (logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "ExchangeQuery", "getExchangesForForumGroupIdPrepared", query);
		}
		return query;
	}

	/**
	 * Returns the DISTINCT forum group ids in the exchange table. The returned value is 
	 * expressed as SQL.
	 */
	public static String selectForumGroupIds()
	{
		// Each forum group id is returned once, in ascending order.
		final String sql = "SELECT DISTINCT("
				+ ForumGroupTable.getForumGroupIdColumn() + ")" + " FROM "
				+ ExchangeTable.getTableName() + " ORDER BY "
				+ ForumGroupTable.getForumGroupIdColumn();

		if (logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "ExchangeQuery", "getForumGroupIds",
						sql);
		}
		return sql;
	}

	/**
	 * Returns an SQL statement to insert a new row. The SQL uses '?' for parameters.
	 */
	public static String insertPrepared()
	{
		// No column list is given, so the eight '?' bind by the table's column order from
		// createTableSql: code, name, suffix, country, delay, forum group id, source, prefix.
		// Reordering the columns there changes what each index means. Only prefix accepts NULL.
		final String sql = "INSERT INTO " + ExchangeTable.getTableName()
				+ " values (?,?,?,?,?,?,?,?)";
		if (logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, "ExchangeQuery",
						"insertExchangePrepared", sql);
		}
		return sql;
	}
}
