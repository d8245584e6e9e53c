package com.torrorix.database.forum;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static methods to get Forum table names, columns and create methods
 * 
 */
public final class ForumTable
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forum");
	
	/**
	 * what to do if the table needs to be dropped 
	 */
	public static final String dropTableSql()
	{
		return "DROP TABLE " + getTableName();
	}
	
	
	/**
	 * how to create the table if it needs to be created 
	 */
	public static final String createTableSql()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(getTableName());
		sql.append(" (");

		// fields
		sql.append(getForumIdColumn());
		// forumId is an INT, although the adaptor reads it with getString, which JDBC allows.
		sql.append(" INT NOT NULL, ");
		
		sql.append(getSymbolColumn());
		// symbol is limited to 30 characters and is the column createIndexSql indexes for symbol
		// lookups and ordering.
		sql.append(" VARCHAR(30) NOT NULL, ");
		
		sql.append(getNameColumn());
		sql.append(" VARCHAR(200) NOT NULL,");
		
		// keys
		sql.append(" CONSTRAINT ");
		sql.append(getTableName());
		// The constraint name derives from the table name, giving "forum_pk".
		sql.append("_pk PRIMARY KEY (");
		sql.append(getForumIdColumn());

		// This parenthesis closes the key list; the next one closes the column list.
		sql.append(")");

		sql.append(")");
		String returnString = sql.toString();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumTable", "createTableSql", returnString);
		}
		
		return returnString;
	}


	/**
	 * @return an sql create index statement for the table
	 */
	public static final String createIndexSql()
	{
		StringBuilder sql = new StringBuilder();

		sql.append("CREATE INDEX ");

		sql.append(getTableName());
		// The index is named "forum_idx".
		sql.append("_idx ON ");

		sql.append(getTableName());
		sql.append(" (");

		sql.append(getSymbolColumn());

		sql.append(")");

		return sql.toString();
	}

	
	public final static String getTableName(){
		return "forum";
	}
	

	public final static String getForumIdColumn(){
		return "forumId";
	}

	
	public final static String getSymbolColumn(){
		return "symbol";
	}
	
	
	/**
	 * Column containing the title of the forum
	 */
	public final static String getNameColumn(){
		return "name";
	}
}
