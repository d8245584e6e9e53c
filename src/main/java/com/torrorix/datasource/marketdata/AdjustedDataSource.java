/*
 * Wraps another market data source and converts the series it returns into weekly, monthly or
 * quarterly bars, according to the time scale fixed at construction; any other time scale returns
 * the series unchanged.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleAggregator;
import com.torrorix.marketdata.TimeScaleType;

public final class AdjustedDataSource extends DelegatingMarketDataSource {
  private final TimeScaleType timeScale;
  
  public AdjustedDataSource(MarketDataSource source, TimeScaleType timeScale) {
    super(source);
    this.timeScale = timeScale;
  }

  @Override
  public final MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle) {
    MarketDataSeries source = super.getMarketData(forumId, chartStyle);
    
    // A new aggregator is made on each call, so no aggregation state carries over between forums.
    TimeScaleAggregator timeScaleAggregator = new TimeScaleAggregator();

    // Checks run in the order weekly, monthly, quarterly, and the first match decides the result.
    if (timeScale.isWeekly()) {
      return timeScaleAggregator.toWeekly(source);
    }
    else {
      if (timeScale.isMonthly()) {
        return timeScaleAggregator.toMonthly(source);
      }
      else {
        if (timeScale.isQuarterly()) {
          return timeScaleAggregator.toQuarterly(source);
        }
      }
    }
    
    return source;
  }
  
}
