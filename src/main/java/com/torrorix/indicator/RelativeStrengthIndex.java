/*
 * Computes RSI with Wilder-style smoothing over a series whose last index holds the oldest point.
 * It seeds the average up and down moves from the oldest period differences. It then walks toward
 * index 0, updating both averages with weight (period - 1) / period and inserting each RSI at the
 * front. Input of length n gives n - period points, or none when n does not exceed the period.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

/**
 * Relative Strength Index
 *
 * <br />
 * Options<br />
 * 
 * Period     <br />
 * Period is the number of bars used in the calculation<br />
 * 
 */
public final class RelativeStrengthIndex extends Indicator {
	private final PeriodicParameters periodParameters;
	private final ValueAccessor series;
	
	public RelativeStrengthIndex(PeriodicParameters periodParameters) {
		this.periodParameters = periodParameters;
		this.series = new DefaultValueAccessor();
	}
	
	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		int period = periodParameters.getPeriod();
		ValueAccessor valueAccessor = periodParameters.getSeries();
		MarketDataSeries rsiSet = new MarketDataSeries();
		
		double differenceSum, smoothedUpMoves, smoothedDownMoves, rsiCurrent, differencePrevious;
		int length = dataSeries.size();
		
		// Not enough data to support this computation
		if (length <= period) return rsiSet;
		
		// Average the up and down moves of the last period as seed values
		differenceSum = 0.0;
		smoothedUpMoves = 0.0;
		smoothedDownMoves = 0.0;
		// Takes period differences, each a point minus the point after it, which is the older one;
		// a zero difference adds to neither sum.
		for(int i = length-2; i >= (length - (period+1)); i--) {
			double differenceCurrent, closeLess1, close;
			closeLess1 = valueAccessor.getValue(dataSeries.get(i+1));
			close      = valueAccessor.getValue(dataSeries.get(i));
			
			differenceCurrent = close - closeLess1;
			if (differenceCurrent > 0.0) {
				smoothedUpMoves = smoothedUpMoves + differenceCurrent;
			}  
			if (differenceCurrent < 0.0) {
				smoothedDownMoves = smoothedDownMoves + Math.abs(differenceCurrent);
			}
		}
		
		smoothedUpMoves = smoothedUpMoves / (double)period;
		smoothedDownMoves = smoothedDownMoves / (double)period;
		rsiCurrent = computeRsi(smoothedUpMoves, smoothedDownMoves);
		
		// RSI for first value - based on SMA
		rsiSet.add(0, new DataPoint(valueAccessor.getDate(dataSeries.get(length - (period+1))), rsiCurrent));
			
		// RSI for all subsequent values
		double closeLess1, close, differenceCurrent, periodMinus1 = (double)(period-1);
		for (int i = length-(period+2); i >= 0; i--) {
			closeLess1 = valueAccessor.getValue(dataSeries.get(i+1));
			close      = valueAccessor.getValue(dataSeries.get(i));
			differenceCurrent = close - closeLess1;
			
			if (differenceCurrent > 0.0) {
				// Example with a period of 14, an up average of 1.0 and a rise of 2.4: (1.0 * 13 +
				// 2.4) / 14 = 1.1.
				smoothedUpMoves = (smoothedUpMoves*periodMinus1 + differenceCurrent) / (double)period; 
				smoothedDownMoves = (smoothedDownMoves*periodMinus1) / (double)period;
			}
			// A zero difference falls into this branch and only decays both averages.
			if (differenceCurrent <= 0.0) {
				smoothedUpMoves = (smoothedUpMoves*periodMinus1) / (double)period; 
				smoothedDownMoves = (smoothedDownMoves*periodMinus1 + Math.abs(differenceCurrent)) / (double)period;

			}
			rsiCurrent = computeRsi(smoothedUpMoves, smoothedDownMoves);
			rsiSet.add(0, new DataPoint(valueAccessor.getDate(dataSeries.get(i)), rsiCurrent));	
		}
		return rsiSet;
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
	
	/**
	 * Returns 100 whenever downs is 0, even when ups is also 0. Otherwise it returns 0 when ups is
	 * 0, else 100 - 100 / (1 + ups / downs); for example, ups of 2 and downs of 1 give 66.67.
	 */
	private static double computeRsi(double ups, double downs) {
		if (downs == 0.0) {
			return 100.0;
		} else	if (ups == 0) {
			return 0.0;
		} else	{
			double rS = ups / downs;
			return 100.0 - (100.0 / (1.0 + rS));
		}
	}
}
