package com.torrorix.forum.query;

import com.torrorix.database.index.IndexQuery;

/**
 * Selects the index rows of a forum group, given its id; used to check whether the group exists.
 */
public final class IndexForumGroupQuery extends ForumStatement {
	
	//	
	//																										Constructors
	//	
	public IndexForumGroupQuery(String forumGroupId) {
		// Pairs the forum group id with the select by forum group id; any returned row means the
		// group exists.
		super( forumGroupId, IndexQuery.selectByForumGroupId() );
	}
}
