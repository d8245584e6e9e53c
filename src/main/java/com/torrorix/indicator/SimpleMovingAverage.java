/*
 * Averages each window of period consecutive points, read through the configured accessor. Each
 * average is dated at the window's lowest-index point and appended in input order. n points give n
 * - period + 1 averages, and none when the period exceeds n.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

/**
 * Simple Moving Average
 * 
 * <br />
 * Options<br />
 * 
 * Period<br />
 * Period of past values to consider for computing the current values <br />
 * 
 */
public final class SimpleMovingAverage extends Indicator {
	private final PeriodicParameters periodParameters;
	private final ValueAccessor series;
	
	public SimpleMovingAverage(PeriodicParameters periodParameters) {
		this.periodParameters = periodParameters;
		this.series = new DefaultValueAccessor();
	}
	
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		int length = dataSeries.size();
		int period = periodParameters.getPeriod();
		ValueAccessor valueAccessor = periodParameters.getSeries(); 

		MarketDataSeries avgSet = new MarketDataSeries();
		// Example: 5 points with a period of 3 give windows starting at 0, 1 and 2, so three
		// averages; the inner loop sums each window from scratch.
		for(int i = 0; i + period <= length; i++) {
			double avgPrice = 0.0;
			for (int j = 0; j < period; j++) {
				avgPrice += valueAccessor.getValue(dataSeries.get(i+j));
			}
			avgPrice = avgPrice / (double)period;
			avgSet.add(new DataPoint(valueAccessor.getDate(dataSeries.get(i)), avgPrice));
		}
		
		return avgSet;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}

}
