/*
 * Defines the two ways to get market data: the whole series for a forum id, or one record as at a
 * date. Of the implementations here, the file-backed one always returns null for the second call,
 * and the database one returns null when no row matches.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.util.Date;

public interface MarketDataSource {
  
  MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle);

  MarketData getRecordAsAt(String forumId, Date asAtDate);

}
