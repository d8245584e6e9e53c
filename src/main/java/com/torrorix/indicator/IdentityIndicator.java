/*
 * Returns the input series itself, not a copy, and pairs it with a DatedValueAdapter as the
 * accessor through which callers read its points.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DatedValueAdapter;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

/**
 * Identity indicator 
 *
 */
public final class IdentityIndicator extends Indicator {
	private final ValueAccessor series;
	
	public IdentityIndicator() {
		this.series = new DatedValueAdapter();
	}

	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		return dataSeries;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}
}
