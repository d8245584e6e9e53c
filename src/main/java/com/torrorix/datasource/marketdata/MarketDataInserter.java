/*
 * Inserts one forum's MarketData list as a single batch. bind adds one batch row per record and
 * binds, in positions 1 to 8, the forum id, date, open, high, low, close, volume and adjusted
 * close.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.database.marketdata.MarketDataQuery;
import com.torrorix.database.query.QueryBatchUpdater;
import com.torrorix.marketdata.MarketData;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

public final class MarketDataInserter extends QueryBatchUpdater {
  private final String forumId;
  private final List records;
  
  public MarketDataInserter(String forumId, List records) {
    super(MarketDataQuery.insertMarketData());
    
    this.forumId = forumId;
    this.records = records;
  }

  @Override
  protected final void bind() throws SQLException {
    // The forum id is parsed once; non-numeric text throws before any row is bound.
    int forumIdNumber = Integer.parseInt(forumId);
    for (Iterator iterator = records.iterator(); iterator.hasNext();) {
      // The list is raw, so each element must be a MarketData or a ClassCastException is thrown.
      // An empty list adds no batch rows.
      MarketData record = (MarketData)iterator.next();
      
      getStatement().setInt(1, forumIdNumber);
      // Each record's date must be non-null. For lazy records, these getter calls are what decode
      // the stored bytes.
      getStatement().setTimestamp(2, new Timestamp(record.getDate().getTime()));
      getStatement().setDouble(3, record.getOpen());
      getStatement().setDouble(4, record.getHigh());
      getStatement().setDouble(5, record.getLow());
      getStatement().setDouble(6, record.getClose());
      getStatement().setDouble(7, record.getVolume());
      getStatement().setDouble(8, record.getAdjustedClose());
      
      getStatement().addBatch();
    }
  }

  @Override
  protected final String describe() {
    return "Insert failed for " + "forumId=" + forumId;
  }
}
