package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostQuery;

/**
 * Selects the threaded posts of a forum, given its id.
 */
public final class ThreadedPostsQuery extends ForumPostsQuery {
	
	//	
	//																										Constructors
	//	
	public ThreadedPostsQuery(ForumDatabase forumDatabase, String forumId) {
		// Same as UnthreadedPostsQuery, except that it uses the threaded select.
		super(forumDatabase, forumId, ForumPostQuery.getThreadedForumPostsForForumIdPrepared() );
	}
}
