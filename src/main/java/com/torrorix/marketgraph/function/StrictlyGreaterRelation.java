package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The point1 Low is higher than the point2 Low and the
 * point1 High is higher the point2 High.
 *
 */
public final class StrictlyGreaterRelation implements PointRelation {
  @Override
  public final Object relate (MarketData point1,
    MarketData point2) {

    // Both bounds must be strictly higher. A shared bound, as (2,5) against (2,4), gives false.
    if (point1.getLow () > point2.getLow () &&
      point1.getHigh () > point2.getHigh ()) {
      return new Boolean (true);
    }

    return new Boolean (false);
  }
}
