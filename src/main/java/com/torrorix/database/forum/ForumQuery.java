package com.torrorix.database.forum;

import com.torrorix.database.forumgroup.ForumGroupTable;
import com.torrorix.database.forumpost.ForumPostTable;
import com.torrorix.database.query.SimpleForumQuery;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * creates queries for the Forum table
 * 
 */
public final class ForumQuery
{
	/**
	 * All forum helpers share this logger name, so enabling FINEST on it traces every SQL string
	 * they build.
	 */
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forum");
	
	
	/**
	 * @return a select with no predicate
	 */
	public static final String getTableSelect()
	{
		return SimpleForumQuery.selectAll(ForumTable.getTableName());
	}
	
	
	/**
	 * @return a select from forum with a forumId predicate, prepared to take a forumId parameter
	 */
	public static final String getForumPrepared()
	{
		StringBuilder builder = new StringBuilder();
		
		// SELECT * returns forumId, symbol and name, the columns ForumResultSetAdaptor reads by
		// name.
		builder.append("SELECT * FROM ");
		builder.append(ForumTable.getTableName());
		builder.append(" WHERE ");
		builder.append(ForumTable.getForumIdColumn());
		builder.append(" = ?");

		String query = builder.toString();
		
		// The guard only skips the log call when FINEST is off; the query string is built either
		// way.
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "getForumPrepared", query);
		}
		
		return query;
	}


	/**
	 * @return a select from forum with a symbol predicate, prepared to take a symbol parameter
	 */
	public static final String getForumForSymbolPrepared()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("SELECT * FROM ");
		builder.append(ForumTable.getTableName());
		builder.append(" WHERE ");
		builder.append(ForumTable.getSymbolColumn());
		builder.append(" = ?");

		String query = builder.toString();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "getForumForSymbolPrepared", query);
		}
		
		return query;
	}
	
	
	/**
	 * @return a base select from forum joined with forum_group giving a forumGroupId predicate prepared to take a forumGroupId parameter.
	 * Use concatenation for more precise selection
	 */
	private static final String forumGroupPredicatePrepared()
	{
		// Ends on the forumGroupId placeholder with no ORDER BY, so callers can append more AND
		// predicates before ordering. Parameter 1 is always the forumGroupId.
		StringBuilder builder = new StringBuilder();
		
		builder.append("SELECT f.* FROM ");
		builder.append(ForumTable.getTableName());
		builder.append(" f, ");
		builder.append(ForumGroupTable.getTableName());
		builder.append(" fg WHERE f.");
		builder.append(ForumTable.getForumIdColumn());
		builder.append(" = fg.");
		// forum_group reuses the forum table's forumId column name, so the join compares the same
		// name on both sides.
		builder.append(ForumTable.getForumIdColumn());
		builder.append(" AND fg.");												
		builder.append(ForumGroupTable.getForumGroupIdColumn());
		builder.append(" = ?");
		
		String query = builder.toString();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "forumGroupPredicatePrepared", query);
		}
		
		return query;
	}


	/**
	 * @return a query prepared to take forumGroupId parameter
	 */
	public static final String getForumsForForumGroupIdPrepared()
	{
		String query = forumGroupPredicatePrepared();

		// The unqualified symbol resolves because, of the two joined tables, only forum has a
		// symbol column.
		query = query + " ORDER BY " + ForumTable.getSymbolColumn();

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "getForumsForForumGroupIdPrepared", query);
		}

		return query;
	}


	/**
	 * @return a query prepared to take a forumGroupId and a symbol parameter
	 */
	public static final String getForumForForumGroupIdForSymbolPrepared()
	{
		// Parameter 1 is the forumGroupId, parameter 2 the symbol.
		String query = forumGroupPredicatePrepared() + " AND f." + ForumTable.getSymbolColumn() + " = ?";
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "getForumForForumGroupIdForSymbolPrepared", query);
		}
		
		return query;
	}


	/**
	 * get all forums that have an ForumPost
	 */
	public static final String forumsWithPosts()
	{
		// Correlated subquery that refers to the outer alias f, so it only works inside a query
		// that names forum as f. The selected 'X' is irrelevant; EXISTS only tests for a row.
		String existsPredicate = 
				"SELECT 'X' FROM " +
				ForumPostTable.getTableName() +
				" fp WHERE " +
				"fp." + ForumTable.getForumIdColumn() + " = f." + ForumTable.getForumIdColumn();
	
		String query =
				"SELECT * FROM " + 
				ForumTable.getTableName() + 
				" f WHERE EXISTS( " +
				existsPredicate + 
				" )" +
				" ORDER BY " +
				ForumTable.getSymbolColumn();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "forumsWithPosts", query);
		}

		return query;
	}
	
	
	/**
	 * @return the query prepared to take a parameter setting an exchange forum_group
	 */
	public static final String getForumsWithPostsForExchangeForumGroupIdPrepared()
	{
		String existsPredicate = 
				"SELECT 'X' FROM " +
				ForumPostTable.getTableName() +
				" fp WHERE " +
				"fp." + ForumTable.getForumIdColumn() + " = f." + ForumTable.getForumIdColumn();
	
		// Parameter 1 is the forumGroupId. Forums of that group with no forum_post rows are
		// dropped by the EXISTS test.
		String query =
				"SELECT f.* FROM " + 
				ForumTable.getTableName() + 
				" f, " + 
				ForumGroupTable.getTableName() + 
				" fg WHERE f." +
				ForumTable.getForumIdColumn() +
				" = fg." +
				ForumTable.getForumIdColumn() +
				" AND fg." +
				ForumGroupTable.getForumGroupIdColumn() +
				" = ? AND EXISTS( " +
				existsPredicate + 
				" ) ORDER BY " +
				ForumTable.getSymbolColumn();

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "getForumsWithPostsForExchangeForumGroupIdPrepared", query);
		}

		return query;
	}
	
	
	/**
	 * @return a statement to insert form parameters into a forum record
	 */
	public static final String insertForumPrepared()
	{
		StringBuilder insertStatement = new StringBuilder();
		insertStatement.append("INSERT INTO ");
		insertStatement.append(ForumTable.getTableName());
		// The placeholders bind by column position in createTableSql order: forumId, symbol, name.
		insertStatement.append(" VALUES (?, ?, ?)");
		
		String query = insertStatement.toString();
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "insertForumPrepared", query);
		}
		
		return query;
	}
	
	
	/**
	 * @return the query to update name given the forumId
	 */
	public static final String updateNameForForumIdPrepared()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ");
		builder.append(ForumTable.getTableName());
		builder.append(" SET ");
		builder.append(ForumTable.getNameColumn());
		// Parameter 1 is the new name, parameter 2 the forumId.
		builder.append(" = ?  WHERE ");
		builder.append(ForumTable.getForumIdColumn());
		builder.append(" = ?");

		String query = builder.toString();

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumForumQuery", "updateNameForForumIdPrepared", query);
		}

		return query;
	}
}
