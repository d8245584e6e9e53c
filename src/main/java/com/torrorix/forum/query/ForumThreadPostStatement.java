/*
 * Base update statement keyed by forum, thread and post ids. prepare binds the three ids to the
 * next three slots taken from nextIndex, and describe prints them. A subclass whose SQL has
 * earlier placeholders binds those first and then calls this prepare.
 */
package com.torrorix.forum.query;

import com.torrorix.database.query.QueryUpdater;

import java.sql.SQLException;

/**
 * A statement keyed by <forumId, threadId, postId>, used to update the text of an article.
 */
public class ForumThreadPostStatement extends QueryUpdater {

	private final String forumId;
	private final int threadId, postId;

	public ForumThreadPostStatement(String forumId, int threadId, int postId, String sql) {
		super(sql);
		this.forumId = forumId;
		this.threadId = threadId;
		this.postId = postId;
	}

	@Override
	protected String describe() {
		return "[forumId=" + forumId + ", threadId=" + threadId + ", postId=" + postId + "]";
	}

	/**
	 * The order forum, thread, post must match the placeholders of the SQL given to the
	 * constructor. The forum id is parsed here, so a non-numeric id fails only when the statement
	 * is prepared.
	 */
	@Override
	protected void prepare() throws SQLException {
		getStatement().setInt(nextIndex(), Integer.parseInt(forumId));
		getStatement().setInt(nextIndex(), threadId);
		getStatement().setInt(nextIndex(), postId);
	}

}
