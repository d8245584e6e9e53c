/*
 * Builds SQL strings for the sequence number table from the names SequenceNumberTable exposes,
 * logs each at FINEST and returns it without running it.
 */
package com.torrorix.database.sequencenumber;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SequenceNumberQuery {

	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.sequenceNumber");

	/**
	 * For "forumId" this yields SELECT nextValue FROM sequence_number WHERE idName = 'forumId'; a
	 * null idName becomes the literal 'null'.
	 */
	public static String selectByIdName(String idName) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(SequenceNumberTable.getNextValueColumn()).append(" FROM ");
		sql.append(SequenceNumberTable.getTableName()).append(" WHERE ");
		sql.append(SequenceNumberTable.getIdNameColumn()).append(" = ");
		// quotes are doubled so the value always stays a single SQL literal
		sql.append("'").append(String.valueOf(idName).replace("'", "''")).append("'");
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "SequenceNumberQuery", "getForIdName", sql.toString());
		return sql.toString();
	}

	/**
	 * The placeholders follow the created column order, so bind idName first and nextValue second.
	 */
	public static String insertSequenceNumber() {
		StringBuilder sql = new StringBuilder("INSERT INTO ");
		sql.append(SequenceNumberTable.getTableName()).append(" VALUES (?, ?)");
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "SequenceNumberQuery", "insertSequenceNumberPrepared", sql.toString());
		return sql.toString();
	}

}
