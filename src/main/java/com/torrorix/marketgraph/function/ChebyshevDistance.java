package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The true range: the largest of the absolute differences between the Low
 * and the High of point1, and between each of them and the Close of point2.
 */
public final class ChebyshevDistance implements PointRelation {
  /**
   * Never negative. Example: point1 Low 10 and High 14, point2 Close 12, gives max(4,
   * 2, 2) = 4.
   */
  @Override
  public final Object relate (final MarketData point1,
    final MarketData point2) {

    // Low of point1 with High of point1
    double rangeOne = Math.abs (point1.getLow () - point1.getHigh ());

    // Low of point1 with Close of point2
    double rangeTwo = Math.abs (point1.getLow () - point2.getClose ());

    // High of point1 with Close of point2
    double rangeThree = Math.abs (point1.getHigh () - point2.getClose ());

    // The longest range
    double rangeMax = Math.max (Math.max (rangeOne, rangeTwo),
      rangeThree);

    return new Double (rangeMax);
  }
}
