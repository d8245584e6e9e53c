/*
 * Computes the MACD line as the SubtractOperator combination of two EMAs, with the fast EMA as the
 * first operand and the slow EMA as the second. It then takes an EMA of that line as the signal
 * line. Because compute fills the signal line, its EMA and the series accessor, getSignalLine,
 * getSignalSeries and getSeries need compute to run first.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.function.CoordinateSetCombiner;
import com.torrorix.marketgraph.function.SubtractOperator;

public final class MacdIndicator extends Indicator {
	private final MacdParameters parameters;
	private ExponentialMovingAverage signalEma;
	private MarketDataSeries signalLine;
	private ValueAccessor series;
	
	public MacdIndicator(MacdParameters macdParameters) {
		this.parameters = macdParameters;
	}
	
	// Returns MACD line, signal line is available via getSignalLine
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		ExponentialMovingAverage ema = new ExponentialMovingAverage(parameters.getFastPeriods());
		ExponentialMovingAverage ema2 = new ExponentialMovingAverage(parameters.getSlowPeriods());
		MarketDataSeries fastEmaSet = ema.compute(dataSeries);
		MarketDataSeries slowEmaSet = ema2.compute(dataSeries);
		// Example: 50 input points with periods of 12 and 26 give 39 and 25 EMA points, and both
		// are trimmed to 25.
		trimToSameLength(fastEmaSet, slowEmaSet);
		
		CoordinateSetCombiner emaDifference = new CoordinateSetCombiner(new SubtractOperator());
		MarketDataSeries macdSet = emaDifference.combine(fastEmaSet, ema.getSeries(), slowEmaSet, ema2.getSeries());
		this.series = emaDifference.getMapping();
		
		signalEma = new ExponentialMovingAverage(
				new PeriodicParameters(parameters.getSignalPeriod(), this.series));
		signalLine = signalEma.compute(macdSet);

		return macdSet;
	}
	
	public final MarketDataSeries getSignalLine() {
		return this.signalLine;
	}
	
	public final ValueAccessor getSignalSeries() {
		return signalEma.getSeries();
	}

	public final ValueAccessor getSeries() {
		return this.series;
	}	
}
