package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * The largest of the absolute differences between the Low of point1
 * and the High and Close of point2, and between the High of point1
 * and the Close of point2.
 */
public final class ChebyshevDistance implements PointRelation {
  /**
   * Never negative. Example: point1 Low 10 and High 14, point2 High 13 and Close 12, gives max(3,
   * 2, 2) = 3.
   */
  @Override
  public final Object relate (final MarketData point1,
    final MarketData point2) {

    // Low of point1 with High of point2
    double rangeOne = Math.abs (point1.getLow () - point2.getHigh ());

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
