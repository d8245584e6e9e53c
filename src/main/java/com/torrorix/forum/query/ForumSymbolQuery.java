package com.torrorix.forum.query;

import com.torrorix.database.forum.ForumQuery;
import com.torrorix.database.forum.ForumResultSetAdaptor;

/**
 * Selects the forum of a symbol within a forum group, to tell whether the two are already linked.
 */
public final class ForumSymbolQuery extends ParameterQuery {

	public ForumSymbolQuery(String forumGroupId, String symbol) {
		super(new ForumResultSetAdaptor(), ForumQuery.getForumForForumGroupIdForSymbolPrepared(), Integer.valueOf(forumGroupId), symbol);
	}
}
