package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostResultSetAdaptor;

/**
 * Selects the posts of one forum, given its id; the rows read their article and graph from the
 * forum database.
 */
public abstract class ForumPostsQuery extends ParameterQuery {

	public ForumPostsQuery(ForumDatabase forumDatabase, String forumId, String sql) {
		super(new ForumPostResultSetAdaptor(forumDatabase), sql, Integer.valueOf(forumId));
	}
}
