/*
 * Runs over a chart's date axes and adds one labelled entry per bar, taking bars from the start of
 * the series. It stops at the point count that ChartSeries gives for the bounds. The two other
 * axis kinds reuse the same handler.
 */
package com.torrorix.html.chartbuilder.series;

import com.torrorix.chart.indicator.FmStudy;
import com.torrorix.chart.indicator.ToDateAxis;
import com.torrorix.chart.indicator.XDateAxis;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.series.ChartSeries;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.visitor.Visitor;

import java.util.Iterator;

/**
 * Fills the trading-date lists of the chart it is run over with the dates drawn in that chart,
 * newest first, each labelled with its value.
 */
public final class SeriesNode extends Visitor {

	private final ChartBounds bounds;
	private final MarketDataSeries series;
	private final ValueAccessor accessor;

	public SeriesNode(ChartBounds bounds, MarketDataSeries series, ValueAccessor accessor) {
		this.bounds = bounds;
		this.series = series;
		this.accessor = accessor;
	}

	@Override
	public final void visit(XDateAxis axis) {
		int count = ChartSeries.countPoints(bounds);
		// The count is tested only while bars remain, so the shorter of the two wins: 3 points
		// over 10 bars adds 3 entries, and a count of zero adds none.
		for (Iterator i = series.iterator(); i.hasNext() && count-- > 0;) {
			Object item = i.next();
			// The label is the display date, two spaces and the value to two decimals, so a value
			// of 12.5 shows as 12.50.
			String label = DateFormatter.format(accessor.getDate(item)) + "  " + String.format("%.2f", accessor.getValue(item));
			axis.addEntry(label, DateFormatter.formatDate(accessor.getDate(item)));
		}
	}

	@Override
	public final void visit(FmStudy axis) {
		visit((XDateAxis) axis);
	}

	@Override
	public final void visit(ToDateAxis axis) {
		visit((XDateAxis) axis);
	}
}
