package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The point1 High is not lower than the point2 High and the
 * point1 Low is not higher than the point2 Low.
 *
 */
public final class NorthWestRelation implements PointRelation {
  @Override
  public final Object relate (MarketData point1,
    MarketData point2) {
    // True when range 1 contains range 2 with its bounds included. Identical ranges give true.
    if (point1.getLow () <= point2.getLow () &&
      point1.getHigh () >= point2.getHigh ()) {
      return new Boolean (true);
    }

    return new Boolean (false);
  }
}
