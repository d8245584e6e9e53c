/*
 * Builds a query for one forum's market data at a given date. It uses the forum-and-date select
 * statement and binds the forum id first and the date after it.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.database.marketdata.MarketDataQuery;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public final class DataAsAtDateQuery extends ForumIdQuery {
  private final Date asAtDate;
  
  public DataAsAtDateQuery(String forumId, Date asAtDate) {
    super(MarketDataQuery.selectForForumIdAndDate(), forumId);
    
    this.asAtDate = asAtDate;
  }

  @Override
  protected final void prepare() throws SQLException {
    // The forum id is bound first, so the date takes the next parameter index; this order must
    // match the placeholders in the SQL.
    super.prepare();

    // The Date is converted to a Timestamp that keeps its milliseconds.
    getStatement().setTimestamp(this.nextIndex(), new Timestamp(asAtDate.getTime()));
  }
  
  @Override
  protected final String describe() {
    return super.describe() + 
      "[" + "asAtDate=" + asAtDate + "]";
  }
}
