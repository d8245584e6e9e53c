package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Removes the coordinates whose denominator is zero or whose values are NaN,
 * so that the two series can be divided element by element.
 */
public final class DataCoordinateValidator {
  private static final Logger logger = Logger.getLogger(
    "com.torrorix.marketgraph.function");

  /**
   * Works in place on both series; a row is removed from both at once, so the pairing by index
   * holds. Does nothing when the numerator is empty or the sizes differ.
   */
  public static void validateDivision (
    final MarketDataSeries numerator,
    final ValueAccessor numeratorMapping,
    final MarketDataSeries denominator,
    final ValueAccessor denominatorMapping
  ) {
    int size1 = numerator.size ();
    int size2 = denominator.size ();

    if (numerator.isEmpty () || size1 != size2) {
      return;
    }

    double value1, value2;

    int i = 0;
    // The bound is read again on each pass because every removal shortens the series.
    while (i <= numerator.size ()-1) {
      value1 = numeratorMapping.getValue (numerator.get (i));
      value2 = denominatorMapping.getValue (denominator.get (i));

      // A zero divisor or a NaN on either side drops the pair. For example, denominator values 2,
      // 0, 4 leave only the first and last rows.
      if (value2 == 0 || Double.isNaN (value1) || Double.isNaN (value2)) {
        // After a removal the next element moves to index i.
        try {
          numerator.remove (i);
          denominator.remove (i);
        }
        catch (final Exception e) {
          // The index still moves on after a failed removal, so the loop cannot stop at the same
          // row for ever.
          ++i;
          logger.logp (Level.SEVERE, "DataCoordinateSetDivisionPrecondition",
            "iterate", e.getMessage());
        }
      } else {
        ++i;
      }
    }
  }
}
