package com.torrorix.forum.query;

import com.torrorix.database.marketdata.MarketDataQuery;

/**
 * Deletes every market data row of a forum, before a full reload.
 */
public final class DataReset extends ParameterUpdate {

	public DataReset(String forumId) {
		super(MarketDataQuery.deleteForForumId(), Integer.valueOf(forumId));
	}

	public final void execute() {
		runUpdate();
	}
}
