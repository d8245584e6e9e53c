/*
 * Combines two series of equal length point by point with a BinaryOperator, producing a series of
 * plain data points dated from the first series.
 */
package com.torrorix.marketgraph.function;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

public final class CoordinateSetCombiner {
  private final BinaryOperator operator;
  private final ValueAccessor mapping;


  public CoordinateSetCombiner (
    final BinaryOperator operator
  ) {
    this.operator = operator;

    // Returned by getMapping for reading the combined series.
    this.mapping = new DefaultValueAccessor ();
  }


  public final MarketDataSeries combine (
    final MarketDataSeries marketData1,
    final ValueAccessor mapping1,
    final MarketDataSeries marketData2,
    final ValueAccessor mapping2
  ) {
    int size1 = marketData1.size ();
    int size2 = marketData2.size ();

    MarketDataSeries outputData = new MarketDataSeries();

    // An empty first series or differing sizes give an empty result rather than an error.
    if (marketData1.isEmpty () || size1 != size2) {
      return outputData;
    }

    double value1, value2, result;
    // Example: values 4 and 6 against 1 and 2 with SubtractOperator give 3 and 4 at the first
    // series' dates.
    for (int i = 0; i <= size1 - 1; ++i) {
      value1 = mapping1.getValue (marketData1.get (i));
      value2 = mapping2.getValue (marketData2.get (i));

      result = this.operator.
        apply (value1, value2);

      outputData.add (
        new DataPoint (
          mapping1.getDate (marketData1.get (i)), result));
    }

    return outputData;
  }


  public final ValueAccessor getMapping () {
    return this.mapping;
  }
}
