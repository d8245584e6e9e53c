/*
 * Passes both calls unchanged to a wrapped source; subclasses override one method to post-process
 * its result and keep forwarding the other.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.util.Date;

public class DelegatingMarketDataSource implements MarketDataSource {
  /**
   * The wrapped source, fixed at construction; every call reaches it.
   */
  private final MarketDataSource source;
  
  public DelegatingMarketDataSource(MarketDataSource source) {
    super();
    
    this.source = source;
  }

  @Override
  public MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle) {
    return source.getMarketData(forumId, chartStyle);
  }

  @Override
  public MarketData getRecordAsAt(String forumId, Date asAtDate) {
    return source.getRecordAsAt(forumId, asAtDate);
  }
}
