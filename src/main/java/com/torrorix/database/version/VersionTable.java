/*
 * Holds the version table's name and column names and builds its DROP, CREATE and unique-index
 * statements, which callers run themselves; VersionQuery reads the names through the getters.
 */
package com.torrorix.database.version;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class VersionTable {

	private static final String TABLE_NAME = "version";

	private static final String NAME_COLUMN = "name";

	private static final String ID_COLUMN = "id";

	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.version");

	public static String dropTableSql() {
		StringBuilder sql = new StringBuilder("DROP TABLE ");
		sql.append(TABLE_NAME);
		return sql.toString();
	}

	/**
	 * Both columns are text of up to 50 characters and the table has no primary key, so uniqueness
	 * of name rests on createUniqueIndexSql.
	 */
	public static String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE ");
		sql.append(TABLE_NAME).append(" (");
		sql.append(NAME_COLUMN).append(" VARCHAR(50) NOT NULL, ");
		sql.append(ID_COLUMN).append(" VARCHAR(50) NOT NULL");
		sql.append(")");
		logger.logp(Level.FINEST, "VersionTable", "createTableSql", sql.toString());
		return sql.toString();
	}

	/**
	 * The index name is the table name plus "_idx", giving version_idx on version (name).
	 */
	public static String createUniqueIndexSql() {
		StringBuilder sql = new StringBuilder("CREATE UNIQUE INDEX ");
		sql.append(TABLE_NAME).append("_idx ON ");
		sql.append(TABLE_NAME).append(" (");
		sql.append(NAME_COLUMN);
		sql.append(")");
		return sql.toString();
	}

	public static String getTableName() {
		return TABLE_NAME;
	}

	public static String getNameColumn() {
		return NAME_COLUMN;
	}

	public static String getIdColumn() {
		return ID_COLUMN;
	}

}
