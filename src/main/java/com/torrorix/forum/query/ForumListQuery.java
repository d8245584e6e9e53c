package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostQuery;

/**
 * Selects the threaded posts of a forum, given its id.
 */
public final class ForumListQuery extends ForumPostsQuery {
	
	//	
	//																										Constructors
	//	
	public ForumListQuery(ForumDatabase forumDatabase, String forumId) {
		// Same as ForumSearchQuery, except that it uses the threaded select.
		super(forumDatabase, forumId, ForumPostQuery.getThreadedForumPostsForForumIdPrepared() );
	}
}
