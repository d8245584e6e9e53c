package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.function.AbsoluteOperator;
import com.torrorix.marketgraph.function.AddOperator;
import com.torrorix.marketgraph.function.CoordinateSetCombiner;
import com.torrorix.marketgraph.function.DataCoordinateValidator;
import com.torrorix.marketgraph.function.DivideOperator;
import com.torrorix.marketgraph.function.RangeDifference;
import com.torrorix.marketgraph.function.RangeDistance;
import com.torrorix.marketgraph.function.SubtractOperator;

/**
 * Options<br />
 * 
 * Period      <br />
 * Period is the number of bars used in the calculation <br />
 * 
 */
public final class PriceOscillator extends Indicator {
	private final PeriodicParameters periodParameters; 
	private ValueAccessor series;
	
	public PriceOscillator(PeriodicParameters periodParameters) {
		this.periodParameters = periodParameters;
		this.series = new DefaultValueAccessor();
	}
	
	/**
	 * Runs two dual-smoothed passes over the same input, one relating points by RangeDifference
	 * and one by RangeDistance. The result is |plusDi - minusDi| / (plusDi + minusDi), scaled to percent and
	 * then smoothed by an EMA over the same period.
	 */
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		DualSmoothedIndicator plusDi = new DualSmoothedIndicator(periodParameters, new RangeDifference());
		DualSmoothedIndicator minusDi  = new DualSmoothedIndicator(periodParameters, new RangeDistance());
		
		MarketDataSeries plusDiLine = plusDi.compute(dataSeries);
		MarketDataSeries minusDiLine  = minusDi.compute(dataSeries);
		
		CoordinateSetCombiner difference = new CoordinateSetCombiner(new AbsoluteOperator(new SubtractOperator()));
		// Both combines take the same two series with the same accessors, so numerator and
		// denominator share one coordinate set.
		MarketDataSeries numerator = difference.combine(plusDiLine, plusDi.getSeries(), minusDiLine, minusDi.getSeries());
		
		CoordinateSetCombiner totalRange = new CoordinateSetCombiner(new AddOperator());
		MarketDataSeries denominator = totalRange.combine(plusDiLine, plusDi.getSeries(), minusDiLine, minusDi.getSeries());
		DataCoordinateValidator.validateDivision(numerator, this.series, denominator, this.series);
		
		CoordinateSetCombiner ratio = new CoordinateSetCombiner(new DivideOperator());
		numerator = ratio.combine(numerator, this.series, denominator, this.series);
		// From here on, series is the ratio combiner's mapping. The percent loop and the final EMA
		// both read values through it, so it must be set first.
		this.series = ratio.getMapping();
		
		MarketDataSeries normalized = new MarketDataSeries();
		for (int i = 0, len = numerator.size(); i < len; i++) {
			double dataPoint = this.series.getValue(numerator.get(i));
			
			// Rescale the ratio to percent
			normalized.add(new DataPoint(this.series.getDate(numerator.get(i)), dataPoint*100));
		}
		
		// Smooth the ratio
		PeriodicParameters ratioParameters = 
				new PeriodicParameters(periodParameters.getPeriod(), this.series);
		// The EMA drops period-1 points and returns an empty series when no more than period ratio
		// points remain.
		ExponentialMovingAverage ratioAverage = new ExponentialMovingAverage(ratioParameters);
		
		return ratioAverage.compute(normalized);	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
