package com.torrorix.forum.query;

import com.torrorix.database.index.IndexQuery;

/**
 * Selects forums by exchange forum group id.
 */
public final class ForumGroupQuery extends ForumStatement {

	/**
	 * The group id is passed through unchanged as the single query argument.
	 */
	public ForumGroupQuery(String exchangeGroupId) {
		super(exchangeGroupId, IndexQuery.selectByExchangeForumGroupId());
	}
}
