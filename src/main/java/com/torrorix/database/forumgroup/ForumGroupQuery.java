package com.torrorix.database.forumgroup;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SQL to carry out actions on the forum_group table
 * 
 */
public final class ForumGroupQuery
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forumGroup");

	
	/**
	 * @return the final delete statement that takes a forumGroupId and a forumId as prepared parameters
	 */
	public static final String deleteForumsFromForumGroupForForumGroupIdForForumIdPrepared()
	{
		// Parameter 1 is the forumGroupId, parameter 2 the forumId. forum_group has no primary
		// key, so every row holding that pair is deleted.
		StringBuilder deleteStatement = new StringBuilder();
		deleteStatement.append("DELETE FROM ");
		deleteStatement.append(ForumGroupTable.getTableName());
		
		deleteStatement.append(" WHERE ");

		deleteStatement.append(ForumGroupTable.getForumGroupIdColumn());
		deleteStatement.append(" = ? AND ");

		deleteStatement.append(ForumTable.getForumIdColumn());
		deleteStatement.append(" = ?");
		
		String query = deleteStatement.toString();

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumGroupQuery", "deleteForumsFromForumGroupForForumGroupIdForForumIdPrepared", query);
		}

		return query;
	}
	
	
	/**
	 * @return a statement to insert parameters into a forum_group record
	 */
	public static final String insertForumIntoForumGroupIdPrepared()
	{
		StringBuilder insertStatement = new StringBuilder();
		insertStatement.append("INSERT INTO ");
		insertStatement.append(ForumGroupTable.getTableName());
		// Values bind by column position: forumGroupId, then forumId, as in
		// ForumGroupTable.createTableSql.
		insertStatement.append(" VALUES (?, ?)");
		
		String query = insertStatement.toString();
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumGroupQuery", "insertForumIntoForumGroupIdPrepared", query);
		}
		
		return query;
	}

}
