package com.torrorix.database.forumgroup;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * forum_group contains one row for each forum in a forum group
 * 
 */
public final class ForumGroupTable
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forumGroup");
	
	/**
	 * @return the SQL required to drop the table 
	 */
	public static final String dropTableSql()
	{
		return "DROP TABLE " + getTableName();
	}
	
	
	/**
	 * what to do if the table needs to be created 
	 */
	public static final String createTableSql()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(getTableName());
		sql.append(" (");

		// fields
		sql.append(getForumGroupIdColumn());
		// The table has no primary or unique key, so the same (forumGroupId, forumId) pair can be
		// inserted more than once.
		sql.append(" INT NOT NULL, ");

		// The column name is shared with forum so that ForumQuery's joins compare identical names.
		sql.append(ForumTable.getForumIdColumn());
		sql.append(" INT NOT NULL ");

		// foreign key allocations
		sql.append(" CONSTRAINT ");
		sql.append(getTableName());
		sql.append("_");
		sql.append(ForumTable.getForumIdColumn());
		sql.append("_fk REFERENCES ");
		sql.append(ForumTable.getTableName());

		// Closes the column list.
		sql.append(")");

		String returnString = sql.toString();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumGroupTable", "createTableSql", returnString);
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
		sql.append("_idx ON ");

		sql.append(getTableName());
		sql.append(" (");

		// The index leads with forumGroupId, which serves per-group lookups and the pair delete.
		sql.append(getForumGroupIdColumn());
		sql.append(", ");

		sql.append(ForumTable.getForumIdColumn());

		sql.append(")");

		return sql.toString();
	}

	
	public final static String getTableName(){
		return "forum_group";
	}
	

	public final static String getForumGroupIdColumn(){
		return "forumGroupId";
	}
}
