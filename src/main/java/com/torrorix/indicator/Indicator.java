package com.torrorix.indicator;

import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketgraph.indicator.IndicatorFunction;

/**
 * Based on a base market data series, computes the indicator for the
 * base series' history.  The dates of each data point are set as they 
 * may or may not overlap the base series.<br />
 * <br />
 * Also provides the value accessor for the computed series.
 *
 */
public abstract class Indicator implements IndicatorFunction {
	/**
	 * Implementations return a new or passed-through series and set the accessor returned by
	 * getSeries.
	 */
	public abstract MarketDataSeries compute(MarketDataSeries dataSeries);
	public abstract ValueAccessor getSeries();
	
	/**
	 * Trims the longer series in place by the size difference and leaves equal sizes alone. For
	 * example, sizes 10 and 7 trim a by 3.
	 */
	public static void trimToSameLength(MarketDataSeries a, MarketDataSeries b) {
		int diff;
		if ((diff=Math.abs(a.size()-b.size())) > 0) {
			// Trim the longer series
			if (a.size() > b.size()) {
				a.trim(diff);
			} 
			else 
			{
				b.trim(diff);
			}
		}
	}
}
