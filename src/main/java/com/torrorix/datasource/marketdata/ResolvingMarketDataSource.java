/*
 * Wraps a source and calls resolve() on each record of the returned series, changing the same
 * series in place before returning it. getRecordAsAt is forwarded without resolving.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.util.Iterator;

public final class ResolvingMarketDataSource extends DelegatingMarketDataSource {

  public ResolvingMarketDataSource(MarketDataSource source) {
    super(source);
  }
  
  @Override
  public final MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle) {
    MarketDataSeries result = super.getMarketData(forumId, chartStyle);
    
    for (Iterator iterator = result.getRecords().iterator(); iterator.hasNext();) {
      MarketData record = (MarketData)iterator.next();
      record.resolve();
    }
    
    return result;
  }
}
