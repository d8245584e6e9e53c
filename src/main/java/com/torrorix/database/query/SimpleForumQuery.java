/*
 * Builds plain SQL strings by joining a caller-supplied table name, and for selectMax a column
 * name, into a fixed template. Each string is logged at FINEST before it is returned. Names are
 * inserted exactly as given.
 */
package com.torrorix.database.query;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Produces simple SQL statements.
 */
public final class SimpleForumQuery
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.query");

	public static String selectAll(String tableName)
	{
		final String sql = "SELECT * FROM " + tableName;

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "SimpleForumQuery", "allRows", sql);
		}
		return sql;
	}

	public static String selectMax(String tableName, String idColumn)
	{
		// For example, table "exchange" and column "code" give SELECT MAX(code) FROM exchange.
		final String sql = "SELECT MAX(" + idColumn + ") FROM " + tableName;
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "SimpleForumQuery", "max", sql);
		}
		return sql;
	}

}
