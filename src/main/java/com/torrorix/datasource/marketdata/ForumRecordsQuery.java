/*
 * Selects every market data row for one forum using the date-ordered statement, and inherits the
 * forum id binding.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.database.marketdata.MarketDataQuery;

public final class ForumRecordsQuery extends ForumIdQuery {
  
  public ForumRecordsQuery(String forumId) {
    super(MarketDataQuery.selectForForumIdOrderedByDate(), forumId);
  }
}
