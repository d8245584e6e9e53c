package com.torrorix.forum.query;

import com.torrorix.database.index.IndexQuery;

/**
 * Selects the index row of an index forum, given the forum id.
 */
public final class DownloadRecordQuery extends ForumStatement {

	public DownloadRecordQuery(String forumId) {
		super(forumId, IndexQuery.selectByForumId());
	}
}
