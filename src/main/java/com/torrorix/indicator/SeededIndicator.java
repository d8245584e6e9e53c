/*
 * Produces a running series from an input. Inputs of zero or one point are handled directly.
 * Longer input goes through a PairwiseIndicator whose relation is a CumulativeDelta seeded with
 * the value of the last point. n points yield n - 1 results, each dated at the lower-index point
 * of its pair.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.function.CumulativeDelta;

/**
 * Sets the initial value to the same as the closing value, relative trend from that 
 * seed.
 */
public final class SeededIndicator extends Indicator {
	private final ValueAccessor series;
	
	public SeededIndicator() {
		this.series = new DefaultValueAccessor();
	}

	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		PairwiseIndicator pwIndicator;
		MarketDataSeries indicatorSeries;
		MarketData marketData;
		double startValue;
		
		int length;
		if ((length=dataSeries.size()) <= 1) {
			indicatorSeries = new MarketDataSeries();
			
			// Single point
			if (length == 1) {
				marketData = (MarketData)dataSeries.get(0);
				// A single point is copied with its own date and value.
				indicatorSeries.add(0, new DataPoint(marketData.getDate(), marketData.getValue()));
			}			
			
			return indicatorSeries;
		}
		
		// Seed trend calc with the last value
		marketData = (MarketData)dataSeries.get(length - 1);
		// The pairwise pass begins at the last index, so the seed is the value of the first point
		// it relates from.
		startValue = marketData.getValue();
		
		CumulativeDelta calc = new CumulativeDelta(startValue); 
		pwIndicator = new PairwiseIndicator(calc);
		indicatorSeries = pwIndicator.compute(dataSeries);
		
		return indicatorSeries;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
