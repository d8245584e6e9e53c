package com.torrorix.forum.query;

import com.torrorix.database.table.exchange.ExchangeQuery;
import com.torrorix.database.table.exchange.ExchangeResultSetAdaptor;

/**
 * Selects the exchanges of a forum group, given its id.
 */
public final class ExchangeForumGroupQuery extends ParameterQuery {

	public ExchangeForumGroupQuery(String forumGroupId) {
		super(new ExchangeResultSetAdaptor(), ExchangeQuery.selectByForumGroupIdPrepared(), Integer.valueOf(forumGroupId));
	}
}
