/*
 * Computes an exponential moving average over a series whose last index holds the oldest point. It
 * seeds with the simple mean of the oldest period values, then steps toward index 0 and inserts
 * each result at the front, so the output keeps the input's order. Input of length n yields n -
 * period + 1 points, or none when n is below the period.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

public final class ExponentialMovingAverage extends Indicator {
	private final PeriodicParameters periodParameters;
	private final ValueAccessor series;
	
	public ExponentialMovingAverage(PeriodicParameters periodParameters) {
		this.periodParameters = periodParameters;
		this.series = new DefaultValueAccessor();
	}

	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		int length = dataSeries.size();
		int period = periodParameters.getPeriod();
		// For example, a period of 9 gives 2 / 10 = 0.2.
		double smoothingConstant = 2.0 / (1.0 + (double)period);
		ValueAccessor valueAccessor = periodParameters.getSeries();
		
		MarketDataSeries emaSet = new MarketDataSeries();
		double emaCurrent;
		double emaSum = 0.0;
		
		// Not enough data to support this computation
		if (length < period) return emaSet;
		
		// Compute SMA of the last period values as seed value for EMA
		for(int i = length-1; i >= (length - period); i--) {
			emaSum += valueAccessor.getValue(dataSeries.get(i));
		}
		emaCurrent = emaSum / (double)period;
		
		// EMA for first value -- SMA for entire period
		emaSet.add(0, new DataPoint(valueAccessor.getDate(dataSeries.get(length - period)), emaCurrent));
		
		// EMA for all subsequent values
		double close;
		for (int i = length-(period+1); i >= 0; i--) {
			close = valueAccessor.getValue(dataSeries.get(i));
			// Moves the average part of the way toward the new value: from 10, with a value of 15
			// and a constant of 0.2, it becomes 11.
			emaCurrent = emaCurrent + smoothingConstant*(close - emaCurrent);			
			emaSet.add(0, new DataPoint(valueAccessor.getDate(dataSeries.get(i)), emaCurrent));	
		}
		return emaSet;
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
