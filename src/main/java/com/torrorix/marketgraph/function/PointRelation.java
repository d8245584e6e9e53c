/*
 * Relates two market points; implementations return a Boolean or a Double.
 */
package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

public interface PointRelation {
  Object relate (MarketData point1, MarketData point2);
}
