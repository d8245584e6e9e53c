/*
 * Derives the MACD histogram by running a new MacdIndicator and subtracting its signal line from
 * its MACD line point by point. getSeries stays null until compute has set it to the combiner's
 * mapping.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.function.CoordinateSetCombiner;
import com.torrorix.marketgraph.function.SubtractOperator;

public final class MacdHistogram extends Indicator {
	private final MacdParameters parameters;
	private ValueAccessor series;
	
	public MacdHistogram(MacdParameters macdParameters) {
		this.parameters = macdParameters;
	}
	
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		MacdIndicator macd = new MacdIndicator(parameters);
		MarketDataSeries macdLine = macd.compute(dataSeries);
		MarketDataSeries signalLine = macd.getSignalLine();
		// The signal line is an EMA of the MACD line, so it is shorter and must be trimmed before
		// the pointwise combination.
		trimToSameLength(macdLine, signalLine);
		
		CoordinateSetCombiner lineDifference = new CoordinateSetCombiner(new SubtractOperator());
		MarketDataSeries histogram = lineDifference.combine(
				macdLine, macd.getSeries(), signalLine, macd.getSignalSeries());
		this.series = lineDifference.getMapping();
		
		return histogram;
		
	}

	public final ValueAccessor getSeries() {
		return this.series;
	}	
}
