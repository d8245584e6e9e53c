/*
 * Selects the posts of one thread by thread id. Rows are read with a ForumPostResultSetAdaptor
 * built on the ForumDatabase that is given.
 */
package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.database.forumpost.ForumPostResultSetAdaptor;
import com.torrorix.database.query.QueryExecutor;

import java.sql.SQLException;

public final class ThreadIdStatement extends QueryExecutor {

	private final int threadId;

	//
	//																		Constructors
	//
	public ThreadIdStatement(ForumDatabase database, int threadId) {
		// The database is handed only to the adaptor. The query itself is keyed by thread id
		// alone, with no forum id.
		super( new ForumPostResultSetAdaptor(database), 
			ForumPostQuery.getThreadForThreadIdPrepared() );
		this.threadId = threadId;
	}

	//
	//																		Utility
	//	
	@Override
	protected void prepare() throws SQLException {
		getStatement().setInt(nextIndex(), threadId);
	}

	@Override
	protected final String describe() {
		return "[threadId=" + threadId + "]";
	}

}
