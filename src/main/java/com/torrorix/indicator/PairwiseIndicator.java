package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.function.PointRelation;

/**
 * Computes a relation between each pair of adjacent points.  
 * Note: a series of length n yields n-1 points 
 *
 */
public final class PairwiseIndicator extends Indicator {
	private final PointRelation calculation;
	private final ValueAccessor series;
	
	public PairwiseIndicator(PointRelation calculation) {
		this.series = new DefaultValueAccessor();
		this.calculation = calculation;
	}

	/**
	 * Pairs are fed from the far end toward index 0, and each result is inserted at the front.
	 * Output keeps the input order, and each point takes the date of the lower index of its pair.
	 */
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		MarketDataSeries trends = new MarketDataSeries();
		Double distance;
		
		// Only one point, no distance to compute
		int length;
		// An empty or single-point series gives an empty result.
		if ((length=dataSeries.size()) <= 1) return trends;
		
		// Generate trend data from prices 
		for (int i = 0; i <= length-2; i++) {
			MarketData p0 = (MarketData)dataSeries.get(length-i-2);
			MarketData px = (MarketData)dataSeries.get(length-i-1);

			// The relation must return a Double, or this cast throws ClassCastException.
			distance = (Double)calculation.relate(p0, px);
			
			// Newest <-> First
			trends.add(0, new DataPoint(p0.getDate(), distance.doubleValue()));
		}
		
		return trends;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
