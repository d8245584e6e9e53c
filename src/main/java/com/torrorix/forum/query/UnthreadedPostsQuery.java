package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostQuery;

/**
 * Selects the flat (un-threaded) posts of a forum.
 */

public final class UnthreadedPostsQuery extends ForumPostsQuery {

	//	
	//																										Constructors
	//	
	public UnthreadedPostsQuery(ForumDatabase forumDatabase, String forumId) {
		// forumId fills the forum id slot of the base query.
		super(forumDatabase, forumId, ForumPostQuery.getUnThreadedForumPostsForForumIdPrepared() );
	}
}
