package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The point1 Low is less than the point2 Low and the
 * point1 High is less than the point2 High.
 *
 */
public final class StrictlyLessRelation implements PointRelation {
  @Override
  public final Object relate (final MarketData point1,
    final MarketData point2) {
    // Both bounds must be strictly lower. A shared bound, as (1,4) against (2,4), gives false.
    if (point1.getLow () < point2.getLow () &&
      point1.getHigh () < point2.getHigh ()) {
      return new Boolean (true);
    }

    return new Boolean (false);
  }
}
