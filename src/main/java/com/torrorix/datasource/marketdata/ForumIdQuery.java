/*
 * Provides a base query that binds a forum id as its first integer parameter and adapts the result
 * rows with MarketDataResultSetAdaptor.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.database.marketdata.MarketDataResultSetAdaptor;
import com.torrorix.database.query.QueryExecutor;

import java.sql.SQLException;

public class ForumIdQuery extends QueryExecutor {
  private final String forumId;

  public ForumIdQuery(String sql, String forumId) {
    super(new MarketDataResultSetAdaptor(), sql);
    
    this.forumId = forumId;
  }

  @Override
  protected void prepare() throws SQLException {
    // forumId must be decimal integer text: "123" binds as 123, while "abc" throws
    // NumberFormatException. Subclasses call this method first and then bind further parameters
    // with nextIndex().
    getStatement().setInt(nextIndex(), Integer.parseInt(forumId));
  }

  @Override
  protected String describe() {
    return "[" + "forumId=" + forumId + "]";
  }
}
