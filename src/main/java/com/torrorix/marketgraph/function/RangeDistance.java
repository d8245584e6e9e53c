package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The distance between two price ranges (Low, High).
 *
 * When range 1 lies strictly below range 2 the distance is the
 * absolute difference of the Highs.  When range 1 lies strictly
 * above range 2 or contains it, the distance is zero.  Otherwise
 * the absolute difference of the Highs is returned if it exceeds
 * the difference of the Lows, else zero.
 */
public final class RangeDistance implements PointRelation {
  @Override
  public final Object relate (final MarketData point1,
    final MarketData point2) {
    StrictlyLessRelation lesser = new StrictlyLessRelation ();
    // The strict cases are tested first, then containment, then partial overlap. The later tests
    // rely on the earlier ones having failed.
    if ((Boolean) lesser.relate (point1, point2)) {
      return new Double (Math.abs (point1.getHigh () - point2.getHigh ()));
    }

    StrictlyGreaterRelation strictlyGreater = new StrictlyGreaterRelation ();
    if ((Boolean) strictlyGreater.relate (point1, point2)) {
      return new Double (0);
    }

    NorthWestRelation northwest = new NorthWestRelation ();
    if ((Boolean) northwest.relate (point1, point2)) {
      return new Double (0);
    }

    // Past the checks above, Low1 is never below Low2. For example, (2,3) inside (1,6): the Lows
    // differ by 1 and the Highs by 3, so the result is 3.
    double lowDifference = point1.getLow () - point2.getLow ();
    double highDifference = Math.abs (point1.getHigh () - point2.getHigh ());
    if (highDifference > lowDifference) {
      return new Double (highDifference);
    }

    return new Double (0);
  }
}
