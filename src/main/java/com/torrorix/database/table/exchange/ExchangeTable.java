package com.torrorix.database.table.exchange;

import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Values that are used for creating and manipulating the exchange table in the
 * database.
 * </p>
 * 
 * <p>
 * The values are:
 * </p>
 * 
 * <table border="1">
 * <tr>
 * <td><code>forumGroupId</code></td>
 * <td>The forum group of the exchange; together with <code>code</code> it forms
 * the primary key</td>
 * </tr>
 * <tr>
 * <td><code>code</code></td>
 * <td>A code identifying the exchange</td>
 * </tr>
 * <tr>
 * <td><code>name</code></td>
 * <td>The readable name of the exchange</td>
 * </tr>
 * <tr>
 * <td><code>suffix</code></td>
 * <td>The suffix the exchange uses to identify the market place in data source
 * such as Yahoo!</td>
 * </tr>
 * <tr>
 * <td><code>country</code></td>
 * <td>The country in which the exchange is located</td>
 * </tr>
 * <tr>
 * <td><code>delay</code></td>
 * <td>The delay associated with each price being supplied by the source</td>
 * </tr>
 * <tr>
 * <td><code>source</code></td>
 * <td>The source from which symbols may be obtained</td>
 * </tr>
 * <tr>
 * <td><code>prefix</code></td>
 * <td>An optional prefix</td>
 * </tr>
 * </table>
 */
public final class ExchangeTable {
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.exchange");

	private static final String EXCHANGE = "exchange";
	private static final String NAME = "name";
	private static final String COUNTRY = "country";
	private static final String CODE = "code";
	private static final String SUFFIX = "suffix";
	private static final String DELAY = "delay";

	/**
	 * There is no IF EXISTS, so this fails if the table is absent.
	 */
	public static String dropTableSql()
	{
		return "DROP TABLE " + getTableName();
	}

	/**
	 * Returns the SQL to create the {@code Exchange} table.
	 */
	public static String createTableSql()
	{
		// This column order is the positional order used by ExchangeQuery.insertPrepared. The
		// table name, source and prefix are literals with no constants, so changes must be made
		// here too. The primary key (forum group id, code) allows the same code in different forum
		// groups, but only once per group. Every column except prefix is NOT NULL.
		final String sql = "CREATE TABLE " + "exchange (" + CODE
				+ " VARCHAR(20) NOT NULL," + NAME
				+ " VARCHAR(50) NOT NULL," + SUFFIX
				+ " VARCHAR(10) NOT NULL," + COUNTRY
				+ " VARCHAR(30) NOT NULL," + DELAY + " VARCHAR(10) NOT NULL, "
				+ ForumGroupTable.getForumGroupIdColumn()
				+ " INT NOT NULL, "
				+ "source"
				+ " VARCHAR(20) NOT NULL,"
				+ "prefix"
				+ " VARCHAR(10) , "
				+ "CONSTRAINT " + "exchange_pk PRIMARY KEY ("
				+ ForumGroupTable.getForumGroupIdColumn() + ", " + CODE + "))";

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "ExchangeTable", "createTableSql", sql);
		}
		return sql;
	}

	public static String getTableName()
	{
		return EXCHANGE;
	}

	public static String getCodeColumn()
	{
		return CODE;
	}

	public static String getNameColumn()
	{
		return NAME;
	}

	public static String getSuffixColumn()
	{
		return SUFFIX;
	}

	public static String getCountryColumn()
	{
		return COUNTRY;
	}

	public static String getDelayColumn()
	{
		return DELAY;
	}
}
