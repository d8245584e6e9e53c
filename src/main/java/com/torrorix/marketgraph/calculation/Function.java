package com.torrorix.marketgraph.calculation;

import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

/**
 * A calculation from one series to another, with the accessor of its result.
 */
public interface Function {
	public MarketDataSeries compute(MarketDataSeries dataSeries);

	public ValueAccessor getSeries();
}
