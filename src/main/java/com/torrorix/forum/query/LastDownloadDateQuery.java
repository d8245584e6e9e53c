package com.torrorix.forum.query;

import com.torrorix.database.marketdata.MarketDataQuery;

/**
 * Selects the last download date of a forum, given its id.
 */
public final class LastDownloadDateQuery extends AbstractForumStatement {
	
	//	
	//																										Constructors
	//	
	public LastDownloadDateQuery(String forumId) {
		// The forum id is bound as an int, and the rows are read as dates.
		super(forumId, MarketDataQuery.selectLastDownloadDate());
	}
}
