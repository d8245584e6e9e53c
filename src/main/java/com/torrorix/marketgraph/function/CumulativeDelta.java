package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketData;

/**
 * Accumulates the volume, signed by the direction of the close price
 * between two successive points.
 */
public final class CumulativeDelta
  implements PointRelation {
  /**
   * The running total.
   */
  private double total;


  /**
   * Initialize the cumulative delta with its starting value.
   *
   * Note that there are three outcomes from comparing
   * two successive close prices:
   * UP, +1; DOWN, -1; or UNCHANGED, 0.
   */
  public CumulativeDelta (double startValue) {
    this.total = startValue;
  }


  /**
   * Calculate the cumulative delta.
   *
   * The volume of point1 is added when its close is greater than
   * the close of point2, subtracted when it is less, and nothing
   * changes when the closes are equal.
   */
  @Override
  public final Object relate (final MarketData point1,
    final MarketData point2) {
    // Equal closes stay at zero. So do NaN closes, since every comparison with NaN is false.
    double delta = 0.0;       // UNCHANGED

    if (point1.getClose () > point2.getClose ()) {
      delta = 1.0;            // UP
    } else if (point1.getClose () < point2.getClose ()) {
      delta = -1.0;           // DOWN
    }

    // The total carries over between calls, so one instance has to see a series in order. Example:
    // start at 0; close 11 against 10 with volume 500 gives 500; then close 9 against 11 with
    // volume 200 gives 300.
    total += (delta * point1.getVolume ());

    return new Double (total);
  }
}
