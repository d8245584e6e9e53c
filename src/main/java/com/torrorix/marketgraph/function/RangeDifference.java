package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The difference between two price ranges (Low, High).
 *
 * When range 1 lies strictly above range 2 the difference is the
 * Low of range 1 minus the Low of range 2.  When range 1 lies
 * strictly below range 2 or contains it, the difference is zero.
 * Otherwise the difference of the Lows is returned if it exceeds
 * the absolute difference of the Highs, else zero.
 */
public final class RangeDifference implements PointRelation {
  @Override
  public final Object relate (MarketData point1,
    MarketData point2) {

    StrictlyGreaterRelation greater = new StrictlyGreaterRelation ();
    if ((Boolean) greater.relate (point1, point2)) {
      // This is always positive here, because strictly greater means Low1 is above Low2.
      return new Double (point1.getLow () - point2.getLow ());
    }

    StrictlyLessRelation lesser = new StrictlyLessRelation ();
    if ((Boolean) lesser.relate (point1, point2)) {
      return new Double (0);
    }

    NorthWestRelation northwest = new NorthWestRelation ();
    if ((Boolean) northwest.relate (point1, point2)) {
      return new Double (0);
    }

    // Past the checks above, lowDifference is zero or more. For example, (3,5) against (1,5): the
    // Lows differ by 2 and the Highs by 0, so the result is 2.
    double lowDifference = point1.getLow () - point2.getLow ();
    double highDifference = Math.abs (point1.getHigh () - point2.getHigh ());
    if (lowDifference > highDifference) {
      return new Double (lowDifference);
    }

    return new Double (0);
  }
}
