/*
 * Returns the input series itself, not a copy, and pairs it with a CloseSeries accessor, so
 * callers read each point's closing value.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.CloseSeries;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

/**
 * Identity indicator 
 *
 */
public final class PassThroughIndicator extends Indicator {
	private final ValueAccessor series;
	
	public PassThroughIndicator() {
		this.series = new CloseSeries();
	}

	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		return dataSeries;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
