/*
 * Holds the sequence number table's name and column names and builds its DROP and CREATE
 * statements; the query class reads the names through the getters, so renaming a constant here
 * changes both.
 */
package com.torrorix.database.sequencenumber;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SequenceNumberTable {

	private static final String TABLE_NAME = "sequence_number";

	private static final String IDNAME_COLUMN = "idName";

	private static final String NEXTVALUE_COLUMN = "nextValue";

	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.sequenceNumber");

	public static String dropTableSql() {
		StringBuilder sql = new StringBuilder("DROP TABLE ");
		sql.append(TABLE_NAME);
		return sql.toString();
	}

	/**
	 * The primary key on idName lets each name hold only one row, so inserting the same name twice
	 * fails; the name column holds up to 30 characters.
	 */
	public static String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE ");
		sql.append(TABLE_NAME).append(" (");
		sql.append(IDNAME_COLUMN).append(" VARCHAR(30) NOT NULL, ");
		sql.append(NEXTVALUE_COLUMN).append(" INT NOT NULL, ");
		sql.append(" CONSTRAINT ").append(TABLE_NAME).append("_pk");
		sql.append(" PRIMARY KEY (");
		sql.append(IDNAME_COLUMN);
		sql.append("))");
		logger.logp(Level.FINEST, "SequenceNumberTable", "createTableSql", sql.toString());
		return sql.toString();
	}

	public static String getTableName() {
		return TABLE_NAME;
	}

	public static String getIdNameColumn() {
		return IDNAME_COLUMN;
	}

	public static String getNextValueColumn() {
		return NEXTVALUE_COLUMN;
	}

}
