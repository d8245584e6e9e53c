package com.torrorix.html.chartbuilder.series;

import com.torrorix.chart.indicator.YValueAxis;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.visitor.Visitor;

/**
 * Offers the display locations (don't show, at the high, at the low) of the marks on a chart that
 * has data.
 */
public final class SeriesMarker extends Visitor {

	private final MarketDataSeries series;

	public SeriesMarker(MarketDataSeries series) {
		this.series = series;
	}

	@Override
	public final void visit(YValueAxis axis) {
		if (!series.isEmpty()) {
			axis.addModes();
		}
	}
}
