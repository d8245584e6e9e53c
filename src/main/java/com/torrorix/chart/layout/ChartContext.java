package com.torrorix.chart.layout;

import com.torrorix.marketdata.MarketDataSeries;

/**
 * The bounds and the price series of one chart render.
 */
public final class ChartContext {
	private final ChartBounds bounds;
	private final MarketDataSeries series;

	public ChartContext(ChartBounds bounds, MarketDataSeries series) {
		this.bounds = bounds;
		this.series = series;
	}

	public final ChartBounds getBounds() { return bounds; }

	public final MarketDataSeries getSeries() { return series; }
}
