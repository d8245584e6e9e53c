package com.torrorix.forum.query;

import com.torrorix.database.table.directoryForumGroup.DirectoryForumGroupQuery;
import com.torrorix.database.table.directoryForumGroup.DirectoryForumGroupResultSetAdaptor;

/**
 * Selects the directory forum groups of a forum, given its id.
 */
public final class ForumGroupByForumIdQuery extends ParameterQuery {

	public ForumGroupByForumIdQuery(String forumId) {
		super(new DirectoryForumGroupResultSetAdaptor(), DirectoryForumGroupQuery.selectByForumId(), Integer.valueOf(forumId));
	}
}
