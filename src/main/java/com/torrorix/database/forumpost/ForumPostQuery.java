package com.torrorix.database.forumpost;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SQL to carry out actions on the forum_post table
 * 
 */
public final class ForumPostQuery
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forumPost");
	
	
	/**
	 * @return a query selecting the post columns without the article and graph content
	 */
	private static final String getPosts()
	{
		// Leaves out article and graph so listings do not fetch content. The column set matches
		// what ForumPostResultSetAdaptor reads.
		String query = "SELECT ";
		query = query + ForumTable.getForumIdColumn();
		query = query + ", " + ForumPostTable.getThreadIdColumn();
		query = query + ", " + ForumPostTable.getPostIdColumn();
		query = query + ", " + ForumPostTable.getAuthorColumn();
		query = query + ", " + ForumPostTable.getTitleColumn();
		query = query + ", " + ForumPostTable.getDateColumn();
		query = query + ", " + ForumPostTable.getArticleLengthColumn();
		query = query + ", " + ForumPostTable.getGraphLengthColumn();
		query = query + " FROM " + ForumPostTable.getTableName();

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getPosts", query);
		}
				
		return query;
	}
	
	
	/**
	 * @return the query without using ORDER BY 
	 */
	private static final String getForumPostsForForumIdPrepared()
	{
		// No ORDER BY here, so each caller appends its own ordering.
		String query = getPosts() + " WHERE " + ForumTable.getForumIdColumn() + " = ?";

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getForumPostsForForumIdPrepared", query);
		}
				
		return query;
	}
	
	
	/**
	 * @return a query to collect all posts for the forum with no maintained thread order
	 */
	public static final String getUnThreadedForumPostsForForumIdPrepared()
	{
		// Ordered by postId only; posts of different threads interleave.
		String query = getForumPostsForForumIdPrepared() + " ORDER BY " + ForumPostTable.getPostIdColumn() + " ASC";
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getUnThreadedForumPostsForForumIdPrepared", query);
		}

		return query;
	}

	
	/**
	 * @return a prepared threaded version of getForumPostsForForumIdPrepared()
	 */
	public static final String getThreadedForumPostsForForumIdPrepared()
	{
		// Ordering by threadId, then postId, keeps each thread's posts together in ascending
		// order.
		String query = getForumPostsForForumIdPrepared() + " ORDER BY " + ForumPostTable.getThreadIdColumn() + " ASC, " + ForumPostTable.getPostIdColumn() + " ASC";
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getThreadedForumPostsForForumIdPrepared", query);
		}

		return query;
	}


	/**
	 * @return query to get a post with no content
	 */
	public static final String getPostForPostIdPrepared()
	{
		// postId alone is not the primary key, so this returns every row with that postId across
		// threads and forums.
		String query = getPosts() + " WHERE " + ForumPostTable.getPostIdColumn() + " = ?";
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getPostForPostIdPrepared", query);
		}
				
		return query;
	}


	/**
	 * @return query to check if the threadId is valid 
	 */
	public static final String threadExistsForForumIdThreadIdPrepared()
	{
		// The caller reads the single count column; zero means the forum has no post in that
		// thread.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*) FROM ");
		sql.append(ForumPostTable.getTableName());
		sql.append(" WHERE ");
		sql.append(ForumTable.getForumIdColumn());
		sql.append(" = ? AND ");
		sql.append(ForumPostTable.getThreadIdColumn());
		sql.append(" = ?");

		String query = sql.toString();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "threadExistsForForumIdThreadIdPrepared", query);
		}

		return query;
	}

	
	/**
	 * @return a sql statement to find all posts with the given threadId
	 */
	public static final String getThreadForThreadIdPrepared()
	{
		// Unlike threadExistsForForumIdThreadIdPrepared, this does not restrict by forumId.
		String query = 
			getPosts() + 
			" WHERE " +
			ForumPostTable.getThreadIdColumn() +
			" = ? ORDER BY " +
			ForumPostTable.getPostIdColumn() +
			" ASC"
		;

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getThreadForThreadIdPrepared", query);
		}
		
		return query;
	}
	
	
	/**
	 * @return a sql statement to find the lowest or highest postId for any given threadId
	 */
	private static final String minmaxPostIdPrepared(String function)
	{
		// function is pasted into the SQL text as is. Within this class it is only given "MIN".
		StringBuilder query = new StringBuilder();
		query.append("SELECT ");
		query.append(function);
		query.append("(");
		query.append(ForumPostTable.getPostIdColumn());
		query.append(")");
		query.append(" FROM ");
		query.append(ForumPostTable.getTableName());
		query.append(" WHERE ");
		query.append(ForumPostTable.getThreadIdColumn());
		query.append(" = ?");

		String minPostIdQuery = query.toString();
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "minmaxPostIdPrepared", minPostIdQuery);
		}

		return minPostIdQuery;
	}


	/**
	 * @return a sql statement to find the first or last post for any given threadId
	 */
	private static final String getFirstOrLastThreadPostPrepared(String function)
	{
		// Both the outer query and the subquery hold a threadId placeholder, so callers bind the
		// same value twice. For example, thread 7 sets parameters 1 and 2 to 7.
		String minPostIdQuery = minmaxPostIdPrepared(function);

		String query = 
			getPosts() +
			" WHERE " +
			ForumPostTable.getThreadIdColumn() +
			" = ? AND " +
			ForumPostTable.getPostIdColumn() +
			" IN (" + minPostIdQuery + ")"
		;
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getFirstOrLastThreadPostPrepared", query);
		}

		return query;
	}


	/**
	 * @return a sql statement to find the first post for any given threadId
	 */
	public static final String getFirstThreadPostForThreadIdPrepared()
	{
		String query = getFirstOrLastThreadPostPrepared("MIN");
		
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getFirstThreadPostForThreadIdPrepared", query);
		}

		return query;
	}
	
	
	/**
	 * @return a statement to update the title and the article given the parameters
	 */
	public static final String updatePostTextForForumIdThreadIdForPostIdPrepared()
	{
		// Parameter order is title, article, forumId, threadId, postId.
		StringBuilder updateStatement = new StringBuilder();
		updateStatement.append("UPDATE ");
		updateStatement.append(ForumPostTable.getTableName());
		updateStatement.append(" SET ");
		
		updateStatement.append(ForumPostTable.getTitleColumn());
		updateStatement.append(" = ?, ");
		
		updateStatement.append(ForumPostTable.getArticleColumn());
		updateStatement.append(" = ?");
		
		updateStatement.append(" WHERE ");
	
		updateStatement.append(ForumTable.getForumIdColumn());
		updateStatement.append(" = ? AND ");
		
		updateStatement.append(ForumPostTable.getThreadIdColumn());
		updateStatement.append(" = ? AND ");
		
		updateStatement.append(ForumPostTable.getPostIdColumn());
		updateStatement.append(" = ?");
		
		String query = updateStatement.toString();
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "updatePostTextForForumIdThreadIdForPostIdPrepared", query);
		}

		return query;
	}
	
	
	/**
	 * get just the article for the given postId
	 */
	public static final String getArticlePrepared()
	{
		StringBuilder selectStatement = new StringBuilder();
		selectStatement.append("SELECT ");
		
		// Same rule as getPostForPostIdPrepared: postId alone may match rows in several threads or
		// forums.
		selectStatement.append(ForumPostTable.getArticleColumn());
		selectStatement.append(" FROM ");
		
		selectStatement.append(ForumPostTable.getTableName());
		selectStatement.append(" WHERE ");
		
		selectStatement.append(ForumPostTable.getPostIdColumn());
		selectStatement.append(" = ?");
		
		String query = selectStatement.toString();
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getArticlePrepared", query);
		}
		
		return query;
	}
	
	
	/**
	 * get just the graph for the given postId
	 */
	public static final String getGraphPrepared()
	{
		StringBuilder selectStatement = new StringBuilder();
		selectStatement.append("SELECT ");
		
		selectStatement.append(ForumPostTable.getGraphColumn());
		selectStatement.append(" FROM ");
		
		selectStatement.append(ForumPostTable.getTableName());
		selectStatement.append(" WHERE ");
		
		selectStatement.append(ForumPostTable.getPostIdColumn());
		selectStatement.append(" = ?");
		
		String query = selectStatement.toString();
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "getGraphPrepared", query);
		}
		
		return query;
	}
	
	
	/**
	 * @return a statement to delete a post given (forumId, threadId, postId) as parameters
	 */
	public static final String deletePostPrepared()
	{
		StringBuilder deleteStatement = new StringBuilder();
		deleteStatement.append("DELETE FROM ");
		deleteStatement.append(ForumPostTable.getTableName());
		
		deleteStatement.append(" WHERE ");
		
		// The predicate covers all three primary-key columns, so at most one row is deleted.
		String query = 
			ForumTable.getForumIdColumn() +
			" = ? AND " +
			ForumPostTable.getThreadIdColumn() +
			" = ? AND " +
			ForumPostTable.getPostIdColumn() +
			" = ?"
		;

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "postIdPredicate", query);
		}
		
		deleteStatement.append(query);

		query = deleteStatement.toString();
		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "deletePostPrepared", query);
		}
		
		return query;
	}
	

	/**
	 * @return a statement to insert parameters into a forum_post record
	 */
	public static final String insertPostPrepared()
	{
		StringBuilder insertStatement = new StringBuilder();
		insertStatement.append("INSERT INTO ");
		insertStatement.append(ForumPostTable.getTableName());
		// Ten placeholders bind by position in createTableSql order: forumId, threadId, postId,
		// author, title, date, articleLength, graphLength, article, graph.
		insertStatement.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		
		String query = insertStatement.toString();

		if (logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, "ForumPostQuery", "insertPostPrepared", query);
		}
		
		return query;
	}
}
