/*
 * Builds a percent ratio of two smoothed pairwise series from one input. Each adjacent pair of
 * points is related once by the supplied PointRelation and once by ChebyshevDistance. Both results
 * are smoothed by an EMA of the configured period, then divided pointwise and scaled by 100. Every
 * helper is created anew inside compute, which also sets the accessor that getSeries returns.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.function.ChebyshevDistance;
import com.torrorix.marketgraph.function.CoordinateSetCombiner;
import com.torrorix.marketgraph.function.DivideOperator;
import com.torrorix.marketgraph.function.PointRelation;

public final class DualSmoothedIndicator extends Indicator {
	private final PointRelation calculation;
	private final PeriodicParameters periodParameters; 
	/**
	 * Null until compute has run; after that it holds the divide combiner's mapping, which reads
	 * the ratio points.
	 */
	private ValueAccessor series;
	
	public DualSmoothedIndicator(PeriodicParameters periodParameters, PointRelation calculation) {
		this.periodParameters = periodParameters;
		this.calculation = calculation; 
	}
	
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		PairwiseIndicator indicator = new PairwiseIndicator(calculation);
		MarketDataSeries pwRelation = indicator.compute(dataSeries);
		// The EMA must read the pairwise output through the pairwise indicator's accessor, not
		// through the accessor of the original input.
		PeriodicParameters relationParameters = 
				new PeriodicParameters(periodParameters.getPeriod(), indicator.getSeries());
		
		PairwiseIndicator chebyshev = new PairwiseIndicator(new ChebyshevDistance());
		MarketDataSeries pwChebyshev = chebyshev.compute(dataSeries);
		PeriodicParameters chebyshevParameters = 
				new PeriodicParameters(periodParameters.getPeriod(), chebyshev.getSeries());		
		
		ExponentialMovingAverage pwRelationAverage   = new ExponentialMovingAverage(relationParameters);
		ExponentialMovingAverage pwChebyshevAverage = new ExponentialMovingAverage(chebyshevParameters);

		// Length example: 20 input points give 19 pairwise values, and a period of 14 leaves 19 -
		// 14 + 1 = 6 averaged values in each series.
		pwRelation = pwRelationAverage.compute(pwRelation);
		pwChebyshev = pwChebyshevAverage.compute(pwChebyshev);
		
		CoordinateSetCombiner ratio = new CoordinateSetCombiner(new DivideOperator());
		
		MarketDataSeries smoothedIndicator = ratio.combine(pwRelation, pwRelationAverage.getSeries(), pwChebyshev, pwChebyshevAverage.getSeries());
		this.series = ratio.getMapping();
		
		MarketDataSeries normalized = new MarketDataSeries();
		for (int i = 0, len = smoothedIndicator.size(); i < len; i++) {
			// Value and date are both read through the combiner mapping; a ratio of 0.25 is stored
			// as 25.
			double dataPoint = this.series.getValue(smoothedIndicator.get(i));
			
			// Rescale the ratio to percent
			normalized.add(new DataPoint(this.series.getDate(smoothedIndicator.get(i)), dataPoint*100));
		}
		
		return normalized;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
