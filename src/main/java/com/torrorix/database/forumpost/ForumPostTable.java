package com.torrorix.database.forumpost;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static methods to get forum_post table names, columns and create methods
 * 
 */
public final class ForumPostTable
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forumPost");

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
		// Column order here is the order insertPostPrepared binds its ten values, so adding or
		// moving a column shifts every parameter.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(getTableName());
		sql.append(" (");

		// fields but not the article or graph content
		sql.append(ForumTable.getForumIdColumn());
		// Column-level constraint referencing forum's primary key: a post needs an existing forum.
		sql.append(" INT NOT NULL  CONSTRAINT ");
		sql.append(getTableName());
		sql.append("_");
		sql.append(ForumTable.getForumIdColumn());
		sql.append("_fk REFERENCES ");
		sql.append(ForumTable.getTableName());

		sql.append(",");
		sql.append(getThreadIdColumn());
		sql.append(" INT NOT NULL, ");

		sql.append(getPostIdColumn());
		sql.append(" INT NOT NULL, ");

		sql.append(getAuthorColumn());
		sql.append(" VARCHAR(30) NOT NULL, ");

		sql.append(getTitleColumn());
		sql.append(" VARCHAR(50) NOT NULL, ");

		sql.append(getDateColumn());
		sql.append(" TIMESTAMP NOT NULL, ");

		sql.append(getArticleLengthColumn());
		sql.append(" INT NOT NULL, ");

		sql.append(getGraphLengthColumn());
		sql.append(" INT NOT NULL, ");

		// article and graph content
		sql.append(getArticleColumn());
		// Article text is capped at 8192 characters. articleLength is stored separately, so
		// listings report the size without selecting the text.
		sql.append(" VARCHAR(8192) NOT NULL, ");

		sql.append(getGraphColumn());
		// graph is the only nullable column, so a post may carry no graph.
		sql.append(" BLOB, ");

		// keys
		sql.append(" CONSTRAINT ");
		sql.append(getTableName());
		// The composite key (forumId, threadId, postId) does not make postId unique on its own.
		sql.append("_pk PRIMARY KEY (");
		sql.append(ForumTable.getForumIdColumn());

		sql.append(", ");
		sql.append(getThreadIdColumn());

		sql.append(", ");
		sql.append(getPostIdColumn());

		sql.append(")");

		// Closes the column list.
		sql.append(")");

		String returnString = sql.toString();
		
		// Unguarded, unlike the other builders; logp still drops the record when FINEST is off.
		logger.logp(Level.FINEST, "ForumPostTable", "createTableSql", returnString);
		
		return returnString;
	}


	/**
	 * @return an sql create index statement for the table
	 */
	public static final String createThreadIndexSql()
	{
		StringBuilder sql = new StringBuilder();

		sql.append("CREATE INDEX ");

		sql.append(ForumPostTable.getTableName());
		sql.append("_idx ON ");

		sql.append(ForumPostTable.getTableName());
		sql.append(" (");

		// Serves threadId-only lookups, which cannot use the primary key because its leading
		// column is forumId.
		sql.append(ForumPostTable.getThreadIdColumn());

		sql.append(")");

		return sql.toString();
	}

	
	/**
	 * @return an sql create index statement for the table
	 */
	public static final String createPostIndexSql()
	{
		StringBuilder sql = new StringBuilder();

		sql.append("CREATE INDEX ");

		sql.append(ForumPostTable.getTableName());
		// The "_2_idx" suffix keeps this name distinct from forum_post_idx. The index serves
		// postId-only lookups.
		sql.append("_2_idx ON ");

		sql.append(ForumPostTable.getTableName());
		sql.append(" (");

		sql.append(ForumPostTable.getPostIdColumn());

		sql.append(")");

		return sql.toString();
	}


	public static final String getTableName(){
		return "forum_post";
	}


	/**
	 * the name of the forum_post column that contains the thread id for the post
	 */
	public static final String getThreadIdColumn()
	{
		return "threadId";
	}


	/**
	 * the name of the forum_post column that contains the post id
	 */
	public static final String getPostIdColumn()
	{
		return "postId";
	}


	/**
	 * the name of the forum_post column that contains the author of the article
	 */
	public static final String getAuthorColumn()
	{
		return "author";
	}


	/**
	 * the name of the forum_post column that contains the title of the post
	 */
	public static final String getTitleColumn()
	{
		return "title";
	}


	/**
	 * the name of the forum_post column that contains the date of the post
	 */
	public static final String getDateColumn()
	{
		return "date";
	}


	/**
	 * the name of the forum_post column that contains the length of the article
	 */
	public static final String getArticleLengthColumn()
	{
		return "articleLength";
	}


	/**
	 * the name of the forum_post column that contains the length of the graph blob
	 */
	public static final String getGraphLengthColumn()
	{
		return "graphLength";
	}


	/**
	 * the name of the forum_post column that contains the article itself
	 */
	public static final String getArticleColumn()
	{
		return "article";
	}

	
	/**
	 * the name of the forum_post column that contains the graph blob itself
	 */
	public static final String getGraphColumn()
	{
		return "graph";
	}
}
