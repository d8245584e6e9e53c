/*
 * Builds SQL strings that read, update and insert rows of the version table, taking the names from
 * VersionTable and logging the select and update at FINEST.
 */
package com.torrorix.database.version;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class VersionQuery {

	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.version");

	/**
	 * Has no WHERE clause, so it returns the id of every row; with the single 'Database' row
	 * seeded by TableManager that is one value.
	 */
	public static String selectVersionId() {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(VersionTable.getIdColumn()).append(" FROM ");
		sql.append(VersionTable.getTableName());
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "VersionQuery", "getVersionId", sql.toString());
		return sql.toString();
	}

	/**
	 * The name placeholder picks which rows change; if no row has that name, nothing is updated.
	 */
	public static String updateVersionIdPrepared() {
		StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(VersionTable.getTableName()).append(" SET ").append(VersionTable.getIdColumn()).append(" = ?");
		sql.append(" WHERE ").append(VersionTable.getNameColumn()).append(" = ?");
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "VersionQuery", "insertVersionIdPrepared", sql.toString());
		return sql.toString();
	}

	/**
	 * Bind the id first and the name second, as for updateVersionIdPrepared.
	 */
	public static String insertVersionIdPrepared() {
		StringBuilder sql = new StringBuilder("INSERT INTO ");
		sql.append(VersionTable.getTableName()).append(" (").append(VersionTable.getIdColumn());
		sql.append(", ").append(VersionTable.getNameColumn()).append(") VALUES (?, ?)");
		return sql.toString();
	}

}
