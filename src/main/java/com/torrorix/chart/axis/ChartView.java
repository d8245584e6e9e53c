package com.torrorix.chart.axis;

import com.torrorix.marketdata.ValueRange;

/**
 * Maps values to y positions in a plot of the given height: the upper value at 0, the lower at the
 * height.
 */
public final class ChartView {
	private final ValueRange range;
	private final double height;

	public ChartView(ValueRange range, double height) {
		this.range = range;
		this.height = height;
	}

	public final double toY(double value) {
		double span = range.getUpper() - range.getLower();
		if (span == 0) {
			return height / 2;
		}
		return height - (value - range.getLower()) / span * height;
	}
}
