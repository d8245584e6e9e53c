/*
 * Checks whether a thread exists in a forum. It binds a forum id and a thread id to the
 * thread-existence select and reads the result through a row-count adaptor.
 */
package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.database.query.QueryExecutor;
import com.torrorix.database.resultset.RowCountResultSetAdaptor;

import java.sql.SQLException;

/**
 * Counts the rows of a thread within a forum, to tell whether the thread exists.
 */
public final class ForumThreadStatement extends QueryExecutor {

	//
	//																	Fields
	//
	private final String forumId;
	private final int threadId;
	
	//		
	//																	Constructors
	//	
	public ForumThreadStatement(String forumId, int threadId) {
		super( new RowCountResultSetAdaptor(), 
			ForumPostQuery.threadExistsForForumIdThreadIdPrepared() );
		this.forumId = forumId;
		this.threadId = threadId;
	}

	@Override
	protected final void prepare() throws SQLException {
		// Fixed positions 1 and 2 are used here rather than nextIndex, so the forum id always goes
		// to the first placeholder and the thread id to the second. A non-numeric forum id throws
		// NumberFormatException at this point.
		getStatement().setInt(1, Integer.parseInt(forumId) );
		getStatement().setInt(2, threadId);
	}
	
	@Override
	protected final String describe() {
		return "[forumId=" + forumId + ", threadId=" + threadId + "]";
	}
	

}
